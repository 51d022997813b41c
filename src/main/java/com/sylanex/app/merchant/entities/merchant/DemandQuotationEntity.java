/*
 * Holds one demand record: code, title, description, status as a number and as text, contact
 * details, and budget, area, end time and people count as strings.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DemandQuotationEntity implements Serializable {
    public String Code;
    public String Title;
    public String Descrpition;
    public String StatusDesc;
    public int Status;
    public String ContactName;
    public String ContactMobile;
    public String Budget;
    public String Area;
    public String EndAt;
    public String PeopleCount;
}
