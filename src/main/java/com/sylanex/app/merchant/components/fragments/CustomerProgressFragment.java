/*
 * Lists the log entries of one customer trace, with a footer button that opens
 * CustomerTraceActivity_ for the same traceId. initViews adds the footer, attaches an empty
 * adapter, shows a loading dialog and calls refresh. refresh fetches the trace and hands its Logs
 * to the adapter through showTrace. A bus event saying trace data changed refreshes the list
 * again.
 */
package com.sylanex.app.merchant.components.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.CustomerTraceActivity_;
import com.sylanex.app.merchant.components.adapters.CustomerProgressAdapter;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.trace.TraceApi;

public class CustomerProgressFragment extends BaseFragment {

    ListView listView;

    int traceId;

    TraceApi traceRepository;

    /**
     * Created in initViews before the first refresh; showTrace relies on it existing.
     */
    CustomerProgressAdapter adapter;

    void initTitle() {
        requestTag = "CustomerProgressFragment";
        pageName = "\u5ba2\u6237\u8fdb\u5ea6";
        // Hook called each time the title is set up; it does nothing here, and subclasses may
        // override it.
        onCreateButtonClick();
    }

    public void showTrace(TraceEntity entity) {
        dismissLoadingDialog();
        if (entity != null) {
            // Replaces the adapter's items with the trace's Logs; a null entity leaves the list as
            // it was.
            adapter.setItems(entity.Logs);
        }
    }

    public void refresh() {
        // Unlike the info screen, this load has no force flag.
        TraceEntity entity = traceRepository.getTrace(traceId);
        showTrace(entity);
    }

    protected void onCreateButtonClick() {//默认什么都不做
    }

    @Override
    public void initViews() {

        View view = layoutInflater.inflate(R.layout.view_customerprogress, null);
        Button button = (Button) view.findViewById(R.id.btn_create);

        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The button starts the trace screen with the current traceId.
                CustomerTraceActivity_.intent(activity).traceId(traceId).start();
            }
        });

        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(view);
        // Starts with no items; they arrive from showTrace once the load returns.
        adapter = new CustomerProgressAdapter(null, activity);
        listView.setAdapter(adapter);

        showLoadingDialog().show();
        refresh();
    }

    //Bus事件通知
    @Override
    protected void onBusEvent(EventMessage message) {
        if (message != null) {
            if (message.getEvent().equals(EventType.Event_UI_TraceDataChanged)) {
                //客户进度收到更新通知,刷新当前的客户信息
                refresh();
            }
        }
    }
}
