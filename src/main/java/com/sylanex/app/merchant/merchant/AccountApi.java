/*
 * Wraps the account and withdrawal calls of the apiClient inherited from ApiBase. Each public
 * method catches any Exception, prints it and returns null, so callers cannot tell a failed
 * request from an empty answer. The write calls pass the request entity to the client and return
 * its response. applyCash first turns the chosen cash entries into a list of order codes. The read
 * calls unwrap the BaseModel envelope and give null when the call throws, returns no model or
 * reports Result false, and some of them also when Data is null.
 */
package com.sylanex.app.merchant.merchant;

import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.merchant.AccountListOfCashEntity;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.entities.merchant.BankAcountInfoEntity;
import com.sylanex.app.merchant.entities.merchant.CashApplicationRequestEntity;
import com.sylanex.app.merchant.entities.merchant.IncomeDeticalsEntity;
import com.sylanex.app.merchant.entities.merchant.PresentRecordEntity;
import com.sylanex.app.merchant.entities.merchant.SendSmsEntity;
import com.sylanex.app.merchant.service.ApiBase;

import java.util.ArrayList;
import java.util.List;

public class AccountApi extends ApiBase {

    /**
     * 保存银行账号
     */
    public BaseEntity saveBankAccount(BankAcountInfoEntity requestEntity) {
        try {
            // The response is returned without checking any result flag; only an exception is
            // turned into null.
            return apiClient.saveBankAccount(requestEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 发送短信
     */
    public BaseEntity sendSms(SendSmsEntity requestEntity) {
        try {
            // As with saveBankAccount, the reply is handed back as is, so the caller must check
            // whether it succeeded.
            return apiClient.sendSms(requestEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 申请提现
     */
    public BaseEntity applyCash(List<AccountListOfCashEntity> codelist) {
        try {
            // Only the codes go to the server, not the entries. For two entries with Code "A1" and
            // "B2", OrderCodes becomes ["A1", "B2"] in list order.
            List<String> orderCodes = new ArrayList<>();
            // A null list is not treated as an error: the request is still sent with an empty
            // OrderCodes list.
            if (codelist != null) {
                for (AccountListOfCashEntity item : codelist) {
                    orderCodes.add(item.Code);
                }
            }
            CashApplicationRequestEntity requestEntity = new CashApplicationRequestEntity();
            requestEntity.OrderCodes = orderCodes;
            return apiClient.applyCash(requestEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Unlike the other getters, this returns the whole envelope rather than its Data, and only
     * when Result is true and Data is non-null, so a non-null return always carries balance data.
     */
    public BaseModel<BalanceInfoEntity> getBalanceInfo() {
        BaseModel<BalanceInfoEntity> model = null;
        try {
            model = apiClient.getBalance();
            if (model != null && model.Result && model.Data != null) {
                return model;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public IncomeDeticalsEntity getIncomeDetails() {
        BaseModel<IncomeDeticalsEntity> model = null;
        try {
            model = apiClient.getIncomeDetails();
            // Data is returned only when the call succeeded and carried a payload; a missing Data
            // also yields null.
            if (model != null && model.Result && model.Data != null) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取商家提现记录列表
     */
    public PresentRecordEntity getPresentRecord() {
        BaseModel<PresentRecordEntity> model = null;
        try {
            model = apiClient.getPresentRecords();
            // Same rule as getIncomeDetails: Result must be true and Data present.
            if (model != null && model.Result && model.Data != null) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取商家银行账号
     */


    public BankAcountInfoEntity getBankAccount() {
        BaseModel<BankAcountInfoEntity> model = null;
        try {
            model = apiClient.getBankAccount();
            // Only Result is checked here, so a successful reply with no Data also returns null,
            // the same value as a failure or an exception.
            if (model != null && model.Result) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取提现清单列表
     */
    public List<AccountListOfCashEntity> getAccountList() {
        BaseModel<List<AccountListOfCashEntity>> model = null;
        try {
            model = apiClient.getCashAccounts();
            // As in getBankAccount, a null return may mean a failed call, an exception or an empty
            // Data field.
            if (model != null && model.Result) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
