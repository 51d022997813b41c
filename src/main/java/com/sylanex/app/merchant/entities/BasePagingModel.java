/*
 * Holds one page of items of type T with a total count; it does not extend BaseEntity, so it has
 * no code, message or result.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BasePagingModel<T> implements Serializable {
    public int TotalCount;
    public List<T> Items;
}
