/*
 * Describes one image as a URL plus integer width and height, read from JSON with unknown keys
 * ignored.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageModel implements Serializable {
    public String ImageUrl;
    public int ImageWidth;
    public int ImageHeight;

}
