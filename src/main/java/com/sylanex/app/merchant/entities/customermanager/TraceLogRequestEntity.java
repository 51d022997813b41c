/*
 * Carries a status code and a remark, the two inputs of a trace log request.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TraceLogRequestEntity implements Serializable {
    public String Remark;
    public int Status;
}
