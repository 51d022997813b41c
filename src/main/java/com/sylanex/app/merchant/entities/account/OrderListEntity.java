/*
 * Summarizes one order for a list: code, amounts, type, status, contact, item lines and image
 * resources.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.ImageModel;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderListEntity implements Serializable {
    public String Code;
    public float OrderAmount;
    public int OrderType;
    public int OrderStatus;
    public String OrderStatusName;
    public String ContactName;
    public String ContactMobile;
    public float ProductAmount;
    /**
     * Tatol binds by its exact spelling, so the JSON key must match it.
     */
    public int Tatol;
    public String CreatedAt;
    public List<OrderItemEntity> Items;
    public List<ImageModel> ImgResources;
}
