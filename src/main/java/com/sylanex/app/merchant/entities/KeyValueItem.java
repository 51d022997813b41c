/*
 * Holds a display name, a string value and an integer key read from JSON.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValueItem implements Serializable {
    public String Name;
    public String Value;
    public int Key;

    /**
     * Returns Name alone, or null when Name is unset, so any text built from the object shows only
     * the name.
     */
    @Override
    public String toString(){
        return Name;
    }
}
