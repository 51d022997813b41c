/*
 * Holds balance figures as independent floats, covering balance, total, blocked and settled
 * amounts and cash already fetched, being fetched or fetchable, with no sum enforced.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceInfoEntity implements Serializable {
    public float BalanceAmount;

    public float TotalAmount;

    public float BlockedAmount;
    public float SettlementAmount;

    public float FetchedCashAmount;
    public float FetchingCashAmount;
    public float CanFetchCashAmount;

}
