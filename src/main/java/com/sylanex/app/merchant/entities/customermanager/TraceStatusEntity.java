/*
 * Splits the available trace statuses into two KeyValueItem lists, so callers can tell open states
 * apart from closed ones.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.KeyValueItem;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TraceStatusEntity implements Serializable {
    public List<KeyValueItem> OnGoing;// 跟进中的状态

    public List<KeyValueItem> Done;// 一般是结束后的状态

}
