/*
 * Public holder for a single numeric result code.
 */
package com.sylanex.app.merchant.appsys;

public class ResultCode {
    public int code;
}
