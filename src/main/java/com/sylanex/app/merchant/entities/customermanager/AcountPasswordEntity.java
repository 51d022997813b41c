/*
 * Pairs an old and a new password in public fields that Jackson maps by their exact names.
 */
package com.sylanex.app.merchant.entities.customermanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AcountPasswordEntity implements Serializable {
    public String OldPwd;

    public String NewsPwd;
}
