/*
 * Describes one order line: SKU id, name and spec list, pay rate, prices, quantity, a nested
 * ImageModel, an address and a book time.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.ImageModel;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemEntity implements Serializable {
    public int SkuId;
    public String SkuName;
    /**
     * SkuSpec is a list of strings here.
     */
    public List<String> SkuSpec;
    public float PayRate;
    public float SkuPrice;
    public int Quantity;
    public float SettlementPrice;
    public ImageModel Image;
    public String Address;
    public String BookTime;
}
