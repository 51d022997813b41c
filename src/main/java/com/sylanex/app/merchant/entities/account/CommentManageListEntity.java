/*
 * Summarizes one comment for a list row: score, content, reply flag, time, and the product and SKU
 * it refers to.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentManageListEntity implements Serializable {
    public int CommentId;
    public int Score;
    public String Content;
    public boolean IsMerchantReplied;
    public String CreatedAt;
    public int ProductId;
    public int SkuId;
    public String SkuName;
    /**
     * SkuSpec is a single string here, while OrderItemEntity holds it as a list of strings.
     */
    public String SkuSpec;
    public String ProductListImageUrl;
}
