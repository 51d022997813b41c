/*
 * Carries only a list of order codes, sent under the JSON property OrderCodes.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CashApplicationRequestEntity implements Serializable {
    public List<String> OrderCodes;
}
