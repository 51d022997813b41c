package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareEntity implements Serializable {
    /**
     * JsonProperty maps the server's capitalized keys onto these lowercase Java field names.
     */
    @JsonProperty("Image")
    public String imageUrl;
    @JsonProperty("Desc")
    public String content;
    @JsonProperty("Title")
    public String title;
    @JsonProperty("Link")
    public String url;

}
