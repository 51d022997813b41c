/*
 * Wraps one TrainEntity in a package-private field named Items.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainListEntity implements Serializable {
    TrainEntity Items;
}
