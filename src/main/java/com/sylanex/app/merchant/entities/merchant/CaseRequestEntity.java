/*
 * Carries the same fields as CaseItemEntity except HeadImgPath and ShareInfo, with images given in
 * Imgs as CaseImageEntity records.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseRequestEntity implements Serializable {
    public int Id;
    public int MerchantId;
    public String Title;
    public String Theme;
    public String Tags;
    /**
     * Price is a float, so fractional amounts are held only approximately.
     */
    public float Price;
    public String Place;
    public String Content;
    public String PackageContent;
    public int SeceneId;
    public String SeceneName;
    public boolean IsShow;
    public boolean IsEnabled;
    public List<CaseImageEntity> Imgs;
}
