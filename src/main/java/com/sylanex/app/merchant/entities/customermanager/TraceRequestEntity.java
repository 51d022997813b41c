/*
 * Holds paging and filter parameters for querying traces; the underscore-joined field names become
 * the JSON property names unchanged.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TraceRequestEntity implements Serializable {
    public int page;
    public int size;

    public int TraceStatus;
    public int ChannelId;

    public String Name_Contains_or_Title_Contains;

    public String TraceStatus_in;
}
