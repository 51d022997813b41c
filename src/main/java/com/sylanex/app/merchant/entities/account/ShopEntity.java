/*
 * Holds a shop's merchant and contact names, contact phone, category and property descriptions,
 * three integer totals and several link and path strings.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopEntity implements Serializable {
    public String merchant_name;
    public String contacts_name;
    public String contacts_phone;
    public String categories_des;
    public String property_des;
    public int pending_execution_total;
    public int follow_up_total;
    public int history_total;
    /**
     * Snake_case and PascalCase names mix here; each binds by its exact spelling.
     */
    public String StockLink;
    public String qr_resource_path;
    public String HelpPageLink;
    public String InstructionsPageLink;
    public String enchashment_url;
    public String fadeback_url;
}
