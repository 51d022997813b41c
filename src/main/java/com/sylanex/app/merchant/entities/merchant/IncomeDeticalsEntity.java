/*
 * Acts both as a single income or expense record and as a page container, since Items nests
 * further IncomeDeticalsEntity rows and TotalCount sits beside them.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeDeticalsEntity implements Serializable {
    public String CreatedAt;
    public String Source;
    public float DealAmount;
    public float NewBalanceAmount;
    public float OldBalanceAmount;
    public int DealType;
    public String DealTypeDesc;
    public int InOrOut;
    public int TotalCount;
    public List<IncomeDeticalsEntity> Items;
}
