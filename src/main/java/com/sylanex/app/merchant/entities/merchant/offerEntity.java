/*
 * Holds the same three fields as RoddingEntity, but with QuotedPrice as a float instead of a
 * string.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class offerEntity implements Serializable {
    public String DemandCode;
    public String Descrpition;
    public float QuotedPrice;
}
