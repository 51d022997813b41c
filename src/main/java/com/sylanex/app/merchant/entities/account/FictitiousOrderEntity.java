/*
 * Wraps a single OrderCode string read from JSON, ignoring unknown keys.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FictitiousOrderEntity implements Serializable {
    public String OrderCode;
}
