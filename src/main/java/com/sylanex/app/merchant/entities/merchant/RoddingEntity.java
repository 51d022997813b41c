/*
 * Holds a quote against a demand: its code, a description, and the quoted price kept as a string.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoddingEntity implements Serializable {
    public String DemandCode;
    public String QuotedPrice;
    public String Descrpition;
}
