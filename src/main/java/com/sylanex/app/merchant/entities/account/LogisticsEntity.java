/*
 * Pairs an integer Id with a Name read from JSON.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticsEntity implements Serializable {
    public int Id;
    public String Name;

    /**
     * Returns Name alone, or null when Name is unset.
     */
    @Override
    public String toString(){
        return Name;
    }
}
