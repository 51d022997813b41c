/*
 * Carries account, password and device id strings, written and read under these exact field names.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginRequestEntity implements Serializable {
    public String Account;
    public String Password;
    public String DeviceId;
}
