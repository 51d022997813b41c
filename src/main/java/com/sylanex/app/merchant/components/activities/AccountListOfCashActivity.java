/*
 * Shows the merchant's list of entries that can be withdrawn as cash, lets the user tick some or
 * all of them and submits the ticked ones as one withdrawal request. Loading starts in loadData,
 * which shows a progress dialog and calls fetchList. fetchList asks merchantService for the list
 * and passes it to showAccountList, which builds a fresh adapter and resets the select-all icon.
 * Submitting goes through a confirm dialog whose yes button calls submitWithdrawals, which reports
 * the outcome and reloads the list. The base methods call each other directly, and
 * AccountListOfCashActivity_ decides which of them run on a background thread and which on the
 * main thread.
 */
package com.sylanex.app.merchant.components.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.AccountListOfCashAdapter;
import com.sylanex.app.merchant.components.dialogs.MessageDialog;
import com.sylanex.app.merchant.components.dialogs.ResultDialog;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.merchant.AccountListOfCashEntity;
import com.sylanex.app.merchant.merchant.AccountProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AccountListOfCashActivity extends BaseActivity {
    FrameLayout leftContainer;
    FrameLayout rightContainer;
    TextView titleView;
    ListView listView;
    ImageView checkedImage;
    PtrClassicFrameLayout refreshLayout;
    LinearLayout checkedLayout;
    LinearLayout bottomLayout;
    Button withdrawButton;

    /**
     * Inflated once in initViews and reused as the list footer whenever a load comes back empty;
     * it is kept as a field so showAccountList can remove this same instance before each reload.
     */
    View noWithdrawalsView;

    /**
     * Replaced on every showAccountList, so ticks from an earlier load never carry over; it is
     * null until the first list arrives.
     */
    AccountListOfCashAdapter withdrawalsAdapter;

    /**
     * Set by AccountListOfCashActivity_ before super.onCreate, so it is ready by the time init
     * starts loading.
     */
    AccountProvider merchantService;
    /**
     * Every confirm dialog opened by onWithdrawClick is added here, so its yes and no handlers can
     * find and dismiss it and onDestroy can dismiss any still open.
     */
    List<ResultDialog> confirmDialogList = new ArrayList<>();

    /**
     * Runs once the views are bound; requestTag is set before loading because showAccountList uses
     * it as the refresh header's time key.
     */
    void init() {
        requestTag = AccountListOfCashActivity.class.getSimpleName();
        pageName = "可提现列表";
        initViews();
        loadData();
    }

    public void initViews() {
        bindBackClick(leftContainer);
        setTextFromRes(titleView, R.string.Applywithdrawals);
        noWithdrawalsView = layoutInflater.inflate(R.layout.view_nowithdrawals, null);

        //create right item
        TextView tv = new TextView(this);
        tv.setText(getString(R.string.presentaccount));
        tv.setTextColor(getColorCompat(R.color.white));
        tv.setTextSize(16);
        // The label is centred in the right container, but the click listener is on the container
        // itself, so a tap anywhere in it opens WithdrawalsActivity_.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        rightContainer.addView(tv, lp);

        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawalsActivity_.intent(AccountListOfCashActivity.this).start();
            }
        });

        // Pull-to-refresh reruns the full load; showAccountList later calls refreshComplete to end
        // the pull animation.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        // Starts with select-all off; showAccountList clears it again after every load.
        checkedImage.setSelected(false);
    }

    /**
     * Reads the ticked entries from the current adapter, which exists only after the first
     * showAccountList. With none ticked it shows a one-button notice; otherwise it asks for
     * confirmation before submitting.
     */
    void onWithdrawClick() {
        final List<AccountListOfCashEntity> checkedList = withdrawalsAdapter.getCheckedItems();
        if (checkedList == null || checkedList.size() <= 0) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder();
            // The notice is sized from the screen: on a 1080 x 1920 screen it is 720 wide and 320
            // high.
            builder.setCanceledOnTouchOutside(true).setContext(this).
                    setContentWithColor(getString(R.string.selectwithdrawalsorder), getColorCompat(R.color.black_333333)).
                    setWidth(screenWidth * 2 / 3).
                    setHeight(screenHeight / 6).
                    setOkText(getString(R.string.getit)).
                    setListener(new MessageDialog.OnOkListener() {
                        @Override
                        public void onOkClick(MessageDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            MessageDialog dialog = builder.build();
            dialog.show();
        } else {
            ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
            // The confirm dialog has the same width but is a fifth of the screen high, for example
            // 384 on a screen 1920 pixels tall.
            builder.setNoText(getString(R.string.system_cancel))
                    .setHeight(screenHeight / 5)
                    .setWidth(screenWidth * 2 / 3)
                    .setContent(getString(R.string.withdrawalsresoult))
                    .setYesText(getString(R.string.ok))
                    .setContext(this)
                    .setShowYes(true)
                    .setShowNo(true)
                    .setListener(new ResultDialog.ResultDialogListener() {
                        @Override
                        public void onYesClick(ResultDialog dialog) {
                            // The submit runs in the background and reloads the list once it has
                            // finished.
                            submitWithdrawals(checkedList);
                            // Looks up the dialog that fired in confirmDialogList with equals and
                            // dismisses that entry.
                            if (confirmDialogList != null && confirmDialogList.size() > 0) {
                                for (ResultDialog resultDialog :
                                        confirmDialogList) {
                                    if (resultDialog.equals(dialog)) {
                                        resultDialog.dismiss();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNoClick(ResultDialog dialog) {
                            // Cancel only closes the dialog; nothing is submitted and the ticks
                            // stay as they were.
                            if (confirmDialogList != null && confirmDialogList.size() > 0) {
                                for (ResultDialog resultDialog :
                                        confirmDialogList) {
                                    if (resultDialog.equals(dialog)) {
                                        resultDialog.dismiss();
                                    }
                                }
                            }
                        }
                    });

            ResultDialog confirmDialog = builder.build();
            // Registered before show, so onDestroy can close it even if the user never answers.
            confirmDialogList.add(confirmDialog);
            confirmDialog.show();
        }
    }

    /**
     * On success shows a fixed message from resources; otherwise shows the server's Message text
     * as it is.
     */
    void onSubmitResult(BaseEntity result) {
        if (result.Result) {
            showLongToast(R.string.applicationforsubmis);
        } else {
            showToast(result.Message);
        }
    }

    /**
     * Sends the ticked entries, reports the outcome, then reloads the list whether or not the
     * request succeeded.
     */
    void submitWithdrawals(List<AccountListOfCashEntity> checkedList) {
        BaseEntity result = merchantService.applyCash(checkedList);
        onSubmitResult(result);
        loadData();
    }

    /**
     * Ends both the loading dialog and any pull-to-refresh in progress, then rebuilds the list
     * from scratch.
     */
    void showAccountList(List<AccountListOfCashEntity> list) {
        dismissLoadingDialog();
        refreshLayout.refreshComplete();
        refreshLayout.setLastUpdateTimeKey(requestTag);
        // The empty-state footer is removed before the new adapter is set, so repeated loads never
        // stack it; below, it is added back only when the new list is null or empty.
        listView.removeFooterView(noWithdrawalsView);
        // A new adapter on every load drops all previous ticks, which is why the select-all icon
        // is cleared at the end of this method.
        withdrawalsAdapter = new AccountListOfCashAdapter(list, this);
        withdrawalsAdapter.setOnItemCheckListener(new AccountListOfCashAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(int position, AccountListOfCashEntity item) {
                syncCheckedState();
            }

            @Override
            public void onItemClicked(int position, AccountListOfCashEntity item) {
                // Tapping an entry opens its order detail by its Code; a null item is ignored.
                if (item != null) {
                    OrderDetailActivity_.builder(AccountListOfCashActivity.this).orderCode(item.Code).start();
                }
            }
        });
        listView.setAdapter(withdrawalsAdapter);

        if (list == null || list.size() == 0) {
            listView.addFooterView(noWithdrawalsView);
        }

        // The bottom bar is hidden when there is nothing to select.
        bottomLayout.setVisibility((list == null || list.size() == 0) ? View.GONE : View.VISIBLE);
        checkedImage.setSelected(false);
    }

    /**
     * Keeps the select-all icon in step with the adapter: it lights only when the adapter reports
     * every entry checked.
     */
    private void syncCheckedState() {
        checkedImage.setSelected(withdrawalsAdapter.isAllChecked());
    }

    /**
     * Flips the icon first and then pushes its new state to the adapter, so one tap either ticks
     * every entry or clears every entry.
     */
    void toggleChecked() {
        checkedImage.setSelected(!checkedImage.isSelected());
        withdrawalsAdapter.setAllChecked(checkedImage.isSelected());
    }

    /**
     * The dialog shown here is dismissed in showAccountList once fetchList has delivered data.
     */
    void loadData() {
        showLoadingDialog(getString(R.string.loading), null).show();
        fetchList();
    }

    /**
     * Fetches synchronously in this class; AccountListOfCashActivity_ runs the fetch on a
     * background thread.
     */
    void fetchList() {
        showAccountList(merchantService.getAccountList());
    }


    @Override
    protected void onDestroy() {
        // Closes every confirm dialog opened on this screen before the activity is destroyed.
        if (confirmDialogList != null && confirmDialogList.size() > 0) {
            for (ResultDialog d : confirmDialogList) {
                d.dismiss();
            }
        }
        super.onDestroy();
    }
}
