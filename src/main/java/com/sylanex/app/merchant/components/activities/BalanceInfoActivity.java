/*
 * Shows the merchant's withdrawable amount and the amount still waiting for settlement, and links
 * to the withdrawal list, the income detail, the withdrawal record and a help page. init starts
 * the balance load: showLoadingAndLoad shows a loading dialog and calls fetchBalance, which passes
 * the provider's answer to showBalanceInfo. Separately, init loads the shop record that holds the
 * help link. BalanceInfoActivity_ decides which thread each of these steps runs on.
 */
package com.sylanex.app.merchant.components.activities;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.merchant.AccountProvider;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.utils.AppUtils;

public class BalanceInfoActivity extends BaseActivity {
    RelativeLayout detailLayout;
    RelativeLayout recordLayout;
    TextView availableAmountView;
    TextView problemView;
    TextView titleView;
    TextView settlementPriceView;
    Button withdrawButton;
    FrameLayout leftContainer;

    AccountProvider merchantService;

    TraceApiProvider shopRepository;

    /**
     * Null until loadShop has finished; onHelpClick checks for that before using it.
     */
    ShopEntity shop;

    void init(){
        pageName = "余额信息";
        requestTag = BalanceInfoActivity.class.getSimpleName();
        showLoadingAndLoad();
        loadShop();
        bindBackClick(leftContainer);
        setTextFromRes(titleView,R.string.incomemanagement);
    }

    void loadShop(){
        shop = shopRepository.getShop(false);
    }

    void fetchBalance(){
        BaseModel<BalanceInfoEntity> result =  merchantService.getBalanceInfo();
        showBalanceInfo(result);
    }

    /**
     * Dismisses the loading dialog on every outcome, but fills the texts only when Result is true
     * and Data is present; otherwise the earlier texts stay.
     */
    void showBalanceInfo(BaseModel<BalanceInfoEntity> result){
        dismissLoadingDialog();
        if(result != null && result.Result && result.Data != null ){
            availableAmountView.setText(AppUtils.formatPrice(result.Data.CanFetchCashAmount,true));
            // The settlement line is a label from resources followed by the formatted settlement
            // amount.
            StringBuilder sb = new StringBuilder(getString(R.string.amounttobesettied)).append(
                    AppUtils.formatPrice(result.Data.SettlementAmount,true));
            settlementPriceView.setText(sb);
        }
    }

    void showLoadingAndLoad(){
        showLoadingDialog(getString(R.string.loading),null).show();
        fetchBalance();
    }

    void openAccountList(){
        AccountListOfCashActivity_.intent(this).start();
    }

    void openIncomeDetail(){
        IncomeDetailActivity_.intentBuilder(this).start();
    }

    void openPresentRecord(){
        PresentRecordActivity_.intentBuilder(this).start();
    }

    /**
     * Opens the help page once the shop and its link are loaded; otherwise starts another shop
     * load, so a later tap can succeed.
     */
    void onHelpClick(){
        if(shop!= null && !TextUtils.isEmpty(shop.HelpPageLink)){
            WebViewActivity_.intentBuilder(this).withUrl(shop.HelpPageLink).start();
        }else{
            loadShop();
        }
    }
}
