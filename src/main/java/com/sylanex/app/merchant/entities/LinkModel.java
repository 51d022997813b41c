/*
 * Holds a link URL and a link type string, both read from JSON by field name.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkModel implements Serializable {
    public String LinkUrl;
    public String LinkType;
}
