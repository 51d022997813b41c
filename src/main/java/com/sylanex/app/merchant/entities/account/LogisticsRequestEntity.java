/*
 * Holds an order code with an integer ExpressId and a string ExpressCode, all mapped under their
 * field names.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticsRequestEntity implements Serializable {
    public String OrderCode;
    public int ExpressId;
    public String ExpressCode;
}
