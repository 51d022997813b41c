/*
 * Deserialized record adding Code and GroupKey strings to BaseEntity; Jackson skips any JSON
 * property without a matching field.
 */
package com.sylanex.app.merchant.entities.systemconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.BaseEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JpushEntity extends BaseEntity implements Serializable {
    public String Code;
    public String GroupKey;
}
