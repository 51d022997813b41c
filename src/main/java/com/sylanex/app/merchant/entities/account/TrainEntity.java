/*
 * Describes one item with id, title, city, time, image and H5 URLs, tags, roundup text, a video
 * flag and URL, and a category description.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainEntity implements Serializable {
    public int Id;
    public String Title;
    public String City;
    public String CreatedAt;
    public String ListImageUrl;
    public String H5Url;
    public String Tags;
    public String Roundup;
    public boolean IsVideo;
    public String VideoUrl;
    public String CategoryDesc;
}
