/*
 * Holds bank account data, pairing a numeric AccountType with its text description and carrying a
 * VerificationCode alongside.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BankAcountInfoEntity implements Serializable {
    public String AccountNumber;
    public String AccountName;
    public int AccountType;
    public String AccountTypeDesc;
    public String VerificationCode;
    public int Id;
}
