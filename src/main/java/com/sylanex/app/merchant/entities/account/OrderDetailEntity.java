/*
 * Describes one order in full: status, amount breakdown, outstanding online and offline amounts,
 * contact, nested delivery data, item lines, comment and after-sales flags, creation time, order
 * type and pay way.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailEntity implements Serializable {
    /**
     * Code here is a string, unlike the int Code on BaseEntity, which this class does not extend.
     */
    public String Code;
    public String Remarks;
    public int OrderStatus;
    public String OrderStatusDesc;
    public float PaidAmount;
    public float PaidOnlineAmount;
    public float PaidOfflineAmount;
    public float OrderAmount;
    public float SettlementAmount;
    public float DeductedFromBPAmount;
    public float CouponAmount;
    public float Freight;
    /**
     * This flag is stored apart from the two NeedPay amounts below; the class does not keep them
     * consistent.
     */
    public boolean NeedPayRestPayment;
    public float NeedPayOnLineAmount;
    public float NeedPayOffLineAmount;
    public String ContactName;
    public String ContactMobile;
    public DistributionEntity Distribution;
    public List<OrderItemEntity> Items;
    public boolean CanComment;
    public boolean CanApplyAfterSales;
    public String CreatedAt;
    public int OrderType;
    public String PayWay;
}
