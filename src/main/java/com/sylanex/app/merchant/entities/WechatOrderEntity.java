/*
 * Holds six plain string fields with lowercase names, timestamp included, and no Jackson
 * annotation.
 */
package com.sylanex.app.merchant.entities;

import java.io.Serializable;

public class WechatOrderEntity implements Serializable {
    public String prepayid;
    public String parterid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String packagevalue;
}
