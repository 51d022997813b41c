/*
 * Holds store totals, a float total amount, a calculation period and a nested ShareEntity whose
 * own annotations rename its JSON keys.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.ShareEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreStatisticsEntity implements Serializable {
    public int ToBeCompletedTotal;
    public int ToBeConfirmedTotal;
    public float TotalAmount;
    public int ToBeFellow;
    public int CalculationPeriod;
    public ShareEntity ShareInfo;
}
