/*
 * Maps the JSON keys Image, Desc, Title and Link onto Java fields with other names, for both
 * Jackson and Gson.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareEntity implements Serializable {
    /**
     * Jackson reads JsonProperty and Gson reads SerializedName, so dropping either annotation
     * breaks that library's mapping for the field.
     */
    @JsonProperty("Image")
    @SerializedName("Image")
    public String imageUrl;
    @JsonProperty("Desc")
    @SerializedName("Desc")
    public String content;
    @JsonProperty("Title")
    @SerializedName("Title")
    public String title;
    @JsonProperty("Link")
    @SerializedName("Link")
    public String url;

}
