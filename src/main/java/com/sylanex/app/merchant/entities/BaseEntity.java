/*
 * Jackson-mapped base holding an integer code, a message and a boolean result, with unknown JSON
 * keys ignored.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity implements Serializable {
    public int Code;
    public String Message;
    public boolean Result;
}
