/*
 * Describes one image of a case, linked through MerchantCaseId and ResourceId, with its path,
 * integer type and sort position.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseImageEntity implements Serializable {
    public int Id;
    public int MerchantCaseId;
    public int ResourceId;
    public String ImgPath;
    public int ImgType;
    public int ImgSort;
}
