/*
 * Holds one order row for a cash listing: code, status, type, quantity, images and a set of float
 * amounts read from JSON.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.ImageModel;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountListOfCashEntity implements Serializable {
    public int Quantity;
    public String ProductListImageUrl;
    public String Code;
    public String CreatedAt;
    public String OrderStatusName;
    /**
     * These amounts are floats, so fractional values are stored approximately and may need
     * rounding before display.
     */
    public float ProductAmount;
    public float OrderAmount;
    public float PaidAmount;
    public float NeedPayOffLineAmount;
    public float BeableToFetchAmount;

    public float Tatol;
    public String OrderTypeDesc;
    public int OrderItemId;

    public List<ImageModel> ImgResources;
    public int OrderStatus;

    public int OrderType;

    @JsonIgnore
    public boolean Checked;// 用于标注当前项是否已经被提交
}
