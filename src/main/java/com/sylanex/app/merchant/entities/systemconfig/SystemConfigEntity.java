/*
 * Holds four link strings read from a configuration payload; Jackson skips JSON properties that
 * have no matching public field.
 */
package com.sylanex.app.merchant.entities.systemconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemConfigEntity implements Serializable {
    public String MerchantEnterLink;
    public String ServiceAgreementLink;
    public String CouponHelpLink;
    public String LogoutLink;
}
