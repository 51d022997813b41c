/*
 * Holds an express code and name, a status description, and consignee name, phone and street
 * address; OrderDetailEntity nests it as Distribution.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributionEntity implements Serializable {
    public String ExpressCode;
    public String ExpressName;
    public String StatusDesc;
    public String ConsigneeName;
    public String ConsigneePhone;
    public String StreetAddress;
}
