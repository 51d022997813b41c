/*
 * Has no fields; with unknown keys ignored, any JSON object reads into an empty instance.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDeleteEntity implements Serializable {
}
