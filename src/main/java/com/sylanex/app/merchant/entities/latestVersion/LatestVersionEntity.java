/*
 * Holds version data read from JSON: an integer VersionNum, a string VersionCode, a description
 * and a link.
 */
package com.sylanex.app.merchant.entities.latestVersion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestVersionEntity implements Serializable {
    public int VersionNum;
    public String VersionCode;
    public String Description;
    public String Link;
}
