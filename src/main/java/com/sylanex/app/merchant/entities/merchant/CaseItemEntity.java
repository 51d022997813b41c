/*
 * Holds one case as read from JSON: merchant, title, theme, tags, price, place, content, scene,
 * visibility flags, share info and its CaseImageEntity list.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.ShareEntity;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseItemEntity implements Serializable {
    public int Id;
    public int MerchantId;
    public String HeadImgPath;
    public String Title;
    public String Theme;
    public String Tags;
    public float Price;
    public String Place;
    public String Content;
    public String PackageContent;
    /**
     * SeceneId and SeceneName keep this spelling because Jackson matches JSON property names to
     * field names exactly.
     */
    public int SeceneId;
    public boolean IsEnabled;
    public String SeceneName;
    public boolean IsShow;
    public ShareEntity ShareInfo;
    public List<CaseImageEntity> Imgs;
}
