/*
 * Acts both as one cash record and as a list wrapper, since Items holds nested PresentRecordEntity
 * objects alongside TotalCount.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PresentRecordEntity implements Serializable {
    public String Remarks;
    public String CreatedAt;
    public String OrderCode;
    public String StatusDesc;
    public int Id;
    public float CashAmount;
    public List<PresentRecordEntity> Items;
    public int TotalCount;
}
