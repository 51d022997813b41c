/*
 * Adds a file path and a source id and name to the base code, message and result fields.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileUploadResultEntity extends BaseEntity implements Serializable {
    public String FilePath;
    public int SourceId;
    public String SourceName;
}
