/*
 * Wraps one OrderCode string, matching FictitiousOrderEntity field for field.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderCompleteEntity implements Serializable {
    public String OrderCode;
}
