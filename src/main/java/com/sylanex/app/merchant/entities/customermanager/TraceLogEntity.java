/*
 * Holds one log entry of a trace, tied back to it through TraceId, with the date, status and
 * remark recorded at that step.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TraceLogEntity implements Serializable {
    public int Id;
    public Date TraceDate;
    public int TraceId;

    public int TraceStatus;
    public String TraceStatusDes;

    public String Remark; // 洽谈中的原因
}
