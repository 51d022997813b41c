/*
 * Holds a list of TraceEntity items plus a separate TotalCount, which nothing here ties to the
 * list's size.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TracesEntity implements Serializable {
    public List<TraceEntity> Items;

    public int TotalCount;
}
