/*
 * Pairs an integer Key with a TitleName string read from JSON, ignoring unknown keys.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MagicindicatorEntity implements Serializable {
    public int Key;
    public String TitleName;
}
