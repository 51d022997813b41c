/*
 * Holds one trace record: its channel, contact, booking, place and party details, and its current
 * status, plus a history list of TraceLogEntity records.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TraceEntity implements Serializable {
    public int Id;

    public int ChannelId;
    public String ChannelName;
    public String ChannelNameDes;

    /**
     * Each entry is a TraceLogEntity carrying its own date, status and remark.
     */
    public List<TraceLogEntity> Logs;

    public String Title;
    public String Name;
    public String Phone;

    public String Remark;
    public String BookDate;

    public int TraceStatus;// 通常是log的最新一条记录
    public String TraceStatusDes;// 通常是log的最新一条记录

    public int Attendee;

    public int PartyType;

    public String PlaceName;
    public String PlaceAddress;
}
