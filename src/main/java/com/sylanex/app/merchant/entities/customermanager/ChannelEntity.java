/*
 * Wraps a list of KeyValueItem entries under the JSON property Items; any other properties in the
 * JSON are skipped on read.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.KeyValueItem;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelEntity implements Serializable {
    public List<KeyValueItem> Items;
}
