/*
 * Holds only a DeviceId string, the same field LoginRequestEntity carries.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogoutRequestEntity implements Serializable {
    public String DeviceId;
}
