/*
 * Declares the merchant app's remote calls as one interface. The calls cover sign-in and password,
 * service cases, fictitious orders, demand quotations, orders and their logistics, comments,
 * traces, configuration and version checks, and balance, bank account and cash withdrawal. Each
 * call returns either a BaseEntity, which carries only an outcome, or a BaseModel<T>, which wraps
 * a payload. Paged lists nest a BasePagingModel inside the BaseModel. The config and train
 * services in this document call methods with the same names as getSystemConfig and getTrainPage,
 * and read the wrapper's Result flag and Data payload.
 */
package com.sylanex.app.merchant.api;

import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.KeyValueItem;
import com.sylanex.app.merchant.entities.account.CommentDetailEntity;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderInfoEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.entities.account.LogisticsEntity;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.LogoutRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.entities.account.OrderListEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.entities.account.TrainEntity;
import com.sylanex.app.merchant.entities.customermanager.AcountPasswordEntity;
import com.sylanex.app.merchant.entities.customermanager.ChannelEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceLogRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceStatusEntity;
import com.sylanex.app.merchant.entities.latestVersion.LatestVersionEntity;
import com.sylanex.app.merchant.entities.merchant.AccountListOfCashEntity;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.entities.merchant.BankAcountInfoEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemCollectionEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.entities.merchant.CaseRequestEntity;
import com.sylanex.app.merchant.entities.merchant.CashApplicationRequestEntity;
import com.sylanex.app.merchant.entities.merchant.DemandQuotationEntity;
import com.sylanex.app.merchant.entities.merchant.IncomeDeticalsEntity;
import com.sylanex.app.merchant.entities.merchant.PresentRecordEntity;
import com.sylanex.app.merchant.entities.merchant.RoddingEntity;
import com.sylanex.app.merchant.entities.merchant.SeceneConfigEntity;
import com.sylanex.app.merchant.entities.merchant.SendSmsEntity;
import com.sylanex.app.merchant.entities.systemconfig.JpushEntity;
import com.sylanex.app.merchant.entities.systemconfig.SystemConfigEntity;

import java.util.List;

/**
 * Extending RestClientErrorHandling adds setRestErrorHandler, so a RestErrorHandler can receive
 * REST failures for every call declared here.
 */
public interface ApiService extends org.androidannotations.rest.spring.api.RestClientErrorHandling {

    /**
     * The account calls login, logout and changePassword return a bare BaseEntity, so a caller
     * learns only whether the call succeeded and gets no payload.
     */
    BaseEntity login(LoginRequestEntity data);

    BaseEntity logout(LogoutRequestEntity data);

    BaseEntity changePassword(AcountPasswordEntity data);

    BaseEntity submitCase(CaseRequestEntity entity);

    /**
     * A single case is looked up by numeric id, while getCaseItems passes its filter string
     * through unchanged.
     */
    BaseModel<CaseItemEntity> getCaseItem(int caseId);

    BaseModel<CaseItemCollectionEntity> getCaseItems(String filter);

    BaseModel<ChannelEntity> getChannels();

    /**
     * Create and update take the same request type, but only create returns a
     * FictitiousOrderEntity payload.
     */
    BaseModel<FictitiousOrderEntity> createFictitiousOrder(FictitiousOrderInfoEntity shopApplyInfo);

    BaseEntity updateFictitiousOrder(FictitiousOrderInfoEntity shopApplyInfo);

    /**
     * This method names its paging arguments page and rows, unlike the pageNo and pageSize used by
     * the order pages.
     */
    BaseModel<BasePagingModel<DemandQuotationEntity>> getDemandPage(int page, int rows);

    /**
     * The return type is a raw BaseModel, so its Data has no declared payload type and callers
     * must cast it.
     */
    BaseModel submitRodding(RoddingEntity rodding);

    /**
     * Submitting logistics and completing an order both answer with the same OrderResponseEntity
     * shape.
     */
    BaseModel<OrderResponseEntity> submitLogistics(LogisticsRequestEntity logisticsRequest);

    BaseModel<OrderResponseEntity> completeOrder(OrderCompleteEntity shopOrderComplete);

    /**
     * Paging methods take a page number and a size; the keywords are passed through as a
     * string.
     */
    BaseModel<BasePagingModel<OrderListEntity>> getOrderPage(int pageNo, int pageSize, String keywords);

    BaseModel<BasePagingModel<OrderListEntity>> getToBeCompletedOrderPage(int pageNo, int pageSize, String keywords);

    /**
     * Orders are keyed by a String id, while cases, comments, traces and replies use int ids.
     */
    BaseModel<OrderDeleteEntity> deleteOrder(String orderId);

    BaseModel<BasePagingModel<OrderListEntity>> getToBeConfirmedOrderPage(int pageNo, int pageSize, String keywords);

    /**
     * Like getCaseItems, the comment page takes a free-form filter string alongside its paging
     * arguments.
     */
    BaseModel<BasePagingModel<CommentManageListEntity>> getCommentPage(int page, int rows, String filter);

    BaseModel<OrderDetailEntity> getOrderDetail(String orderId);

    /**
     * Party types come back as a list of key-value pairs rather than a dedicated entity.
     */
    BaseModel<List<KeyValueItem>> getPartyTypes();

    BaseModel<CommentDetailEntity> getCommentDetail(int id);

    //获取物流公司
    BaseModel<List<LogisticsEntity>> getLogistics();

    BaseModel<List<SeceneConfigEntity>> getSceneConfigs();

    BaseModel<List<String>> getHotKeys();

    //获取系统配置
    BaseModel<SystemConfigEntity> getSystemConfig();

    BaseModel<ShopEntity> getShop();

    BaseModel<StoreStatisticsEntity> getStoreStatistics();

    BaseModel<BasePagingModel<TrainEntity>> getTrainPage(int pageIndex,int pageSize);

    BaseEntity saveTrace(TraceEntity data);

    /**
     * The trace id travels as its own argument, apart from the log body it receives.
     */
    BaseEntity addTraceLog(int traceId, TraceLogRequestEntity data);

    BaseEntity deleteReply(int replyId);

    BaseModel<TraceEntity> getTrace(int traceId);

    BaseModel<TraceStatusEntity> getTraceStatus();


    /**
     * 获取最新版本
     */
    BaseModel<LatestVersionEntity> getLatestVersion();

    /**
     * 获取极光
     */
    BaseModel<JpushEntity> getJpushConfig();

    BaseEntity submitComment(CommentManageListEntity commentEntity);

    BaseModel<BalanceInfoEntity> getBalance();

    BaseModel<BankAcountInfoEntity> getBankAccount();


    /**
     * The cash accounts come back as a list, while applyCash reports only an outcome.
     */
    BaseModel<List<AccountListOfCashEntity>> getCashAccounts();

    BaseModel<PresentRecordEntity> getPresentRecords();

    BaseEntity applyCash(CashApplicationRequestEntity entity);

    BaseEntity saveBankAccount(BankAcountInfoEntity entity);


    /**
     * Sending an SMS returns only an outcome and no payload.
     */
    BaseEntity sendSms(SendSmsEntity entity);

    BaseModel<IncomeDeticalsEntity> getIncomeDetails();
}
