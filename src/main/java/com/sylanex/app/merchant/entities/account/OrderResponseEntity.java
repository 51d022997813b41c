/*
 * Holds Name, Value and Key with the same types as KeyValueItem, but without its toString
 * override.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderResponseEntity implements Serializable {
    public String Name;
    public String Value;
    public int Key;
}
