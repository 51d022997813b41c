/*
 * Binds order rows: code, creation time, contact, item count, status, amount, a nested
 * RecyclerView of the order's line items and at most one action button. Every click, whether on a
 * button, the detail area or the nested list as a whole, goes to the OrderActionListener set
 * through setActionListener with the row position and order; clicks are dropped while it is null.
 * A recycled row reuses the nested adapter already attached to its RecyclerView, and the nested
 * list's height is written by hand from that adapter's preview size. Which button shows depends on
 * OrderType and OrderStatus.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.account.OrderItemEntity;
import com.sylanex.app.merchant.entities.account.OrderListEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter {
    private RecyclerView.OnItemTouchListener itemTouchListener = null;


    /**
     * Receives every row action; read at click time, so it may be set after binding.
     */
    private OrderActionListener actionListener;
    public OrderListAdapter(List<OrderListEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_order;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        LinearLayout layoutDetail = (LinearLayout) holder.findView(R.id.layout_orderdetail);
        TextView textViewOrderCode = (TextView) holder.findView(R.id.textview_ordercode);
        TextView textViewDate = (TextView) holder.findView(R.id.textview_date);
        TextView textViewContactor = (TextView) holder.findView(R.id.textview_contactor);
        TextView textViewOrderState = (TextView) holder.findView(R.id.textview_orderstate);
        TextView textViewCount = (TextView) holder.findView(R.id.textview_count);
        TextView textViewOrderAmounts = (TextView) holder.findView(R.id.textview_orderamount);

        Button buttonCompleteOrder = (Button) holder.findView(R.id.button_completeorder);
        Button buttonCancelOrder = (Button) holder.findView(R.id.button_no);
        Button buttonDeleteOrder = (Button) holder.findView(R.id.button_delete);
        final Button buttonEdit = (Button) holder.findView(R.id.button_editorder);
        buttonCompleteOrder.setOnClickListener(null);
        buttonCancelOrder.setOnClickListener(null);
        RecyclerView recyclerOrderDetail = (RecyclerView) holder.findView(R.id.recyclerview_orderdetail);

        final OrderDetailInListAdapter orderDetailInListAdapter;
        // A recycled row reuses the OrderDetailInListAdapter already attached. Otherwise a new
        // adapter is created with no data and a vertical LinearLayoutManager is attached, so each
        // RecyclerView gets its layout manager once.
        if (recyclerOrderDetail.getAdapter() instanceof OrderDetailInListAdapter) {
            orderDetailInListAdapter = (OrderDetailInListAdapter) recyclerOrderDetail.getAdapter();
        } else {
            orderDetailInListAdapter = new OrderDetailInListAdapter(context, null);
            recyclerOrderDetail.setLayoutManager(
                    new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        // Called on both paths, including when the adapter is the one already attached.
        recyclerOrderDetail.setAdapter(orderDetailInListAdapter);

        final OrderListEntity order = (OrderListEntity) getItem(position);
        // The four button listeners are set before the null check, so with a null order they
        // report a null entity.
        buttonCompleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCompleteOrder(position, order);
                }
            }
        });

        buttonCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCancelOrder(position, order);
                }
            }
        });

        buttonDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteOrder(position, order);
                }
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEditOrder(position, order);
                }
            }
        });

        if (order != null) {
            // The detail-area listener is set only for a non-null order.
            layoutDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDetailClick(position, order);
                    }
                }
            });

            textViewOrderCode.setText(order.Code);
            textViewDate.setText(AppUtils.formatDateString(order.CreatedAt, "yyyy-MM-dd HH:mm"));
            textViewContactor.setText(String.format("%s %s", order.ContactName, order.ContactMobile));
            // The item count is filled into a format string from resources.
            textViewCount.setText(String.format(context.getString(R.string.orderitemtotalcount), order.Tatol));


            // Negative status codes are shown in red and all others in blue; the text is
            // OrderStatusName either way.
            if (order.OrderStatus < 0) {
                textViewOrderState.setText(order.OrderStatusName);
                textViewOrderState.setTextColor(getColorById(R.color.red_F34B43));
            } else {
                textViewOrderState.setText(order.OrderStatusName);
                textViewOrderState.setTextColor(getColorById(R.color.blue_2aa3e2));
            }

            textViewOrderAmounts.setText(AppUtils.formatPrice(order.OrderAmount, true));
            // Replaces the nested adapter's data with this order's items.
            orderDetailInListAdapter.setData(order.Items);
            // Only the nested list's whole-list onClick is forwarded, as a detail click for the
            // outer row; clicks on single items do nothing.
            orderDetailInListAdapter.setItemListener(new BaseRecycleViewAdapter.ItemListener<OrderItemEntity>() {
                @Override
                public void onItemClick(View v, int position, OrderItemEntity item) {
                }

                @Override
                public void onClick() {
                    if (actionListener != null) {
                        actionListener.onDetailClick(position, order);
                    }
                }
            });
            // Height is the preview size plus vertical padding. Example: a preview size of 240 px
            // with 10 px top and 10 px bottom padding sets 260 px. The value is written straight
            // into the existing layout params.
            recyclerOrderDetail.getLayoutParams().height = orderDetailInListAdapter.getPreviewSize() +
                    recyclerOrderDetail.getPaddingTop() + recyclerOrderDetail.getPaddingBottom();

            // All four buttons are hidden first, so a recycled row shows at most the one chosen
            // below.
            buttonCompleteOrder.setVisibility(View.GONE);
            buttonCancelOrder.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEdit.setVisibility(View.GONE);


            // Status 101 shows Edit for type 3 orders and Complete for all other types. Status 201
            // shows Cancel. Finished and cancelled orders show Delete, as in the order detail.
            if (order.OrderType == 3 && order.OrderStatus == 101) {
                // Each match returns right away, so only one button becomes visible.
                buttonEdit.setVisibility(View.VISIBLE);
                return convertView;
            }

            if (order.OrderStatus == 101 && order.OrderType != 3) {
                buttonCompleteOrder.setVisibility(View.VISIBLE);
                return convertView;
            }

            if (order.OrderStatus == 201) {
                buttonCancelOrder.setVisibility(View.VISIBLE);
                return convertView;
            }

            // Any other status, such as 301, leaves all four buttons hidden.
            if (order.OrderStatus == 401 || order.OrderStatus == 501 || order.OrderStatus == 901
                    || order.OrderStatus == -101 || order.OrderStatus == -102 || order.OrderStatus == -103) {
                buttonDeleteOrder.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Takes effect for rows that are already bound, because the handlers read the field when
     * clicked.
     */
    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Row actions, each given the bound position and order.
     */
    public interface OrderActionListener {
        void onDeleteOrder(int position, OrderListEntity entity); //删除订单

        void onCompleteOrder(int position, OrderListEntity entity); // 结单

        void onCancelOrder(int position, OrderListEntity entity);

        void onEditOrder(int position, OrderListEntity entity);

        void onDetailClick(int position, OrderListEntity entity);
    }
}
