/*
 * Extends the code, message and result fields with one payload of caller-chosen type T.
 */
package com.sylanex.app.merchant.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel<T> extends BaseEntity implements Serializable {
    /**
     * With Jackson, T must be given through a type reference when reading, or Data binds as
     * generic maps.
     */
    public T Data;
}
