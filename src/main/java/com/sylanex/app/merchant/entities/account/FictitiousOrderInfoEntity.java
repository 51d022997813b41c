/*
 * Holds an order's code, SKU name, customer name, mobile, book time and remarks, with FrontMoney
 * and Amount as floats.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FictitiousOrderInfoEntity implements Serializable {
    public float FrontMoney;
    public float Amount;
    public String SkuName;
    public String CustomerName;
    public String OrderCode;
    public String Mobile;
    public String BookTime;
    public String Remarks;
}
