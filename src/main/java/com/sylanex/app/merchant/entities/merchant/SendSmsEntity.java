/*
 * Pairs a mobile number with an integer SmsType, both mapped to JSON by field name.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendSmsEntity implements Serializable {
    public String Mobile;
    public int SmsType;
}
