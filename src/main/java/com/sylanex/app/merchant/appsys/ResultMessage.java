/*
 * Adds a text message to the inherited numeric result code.
 */
package com.sylanex.app.merchant.appsys;

public class ResultMessage extends ResultCode {
    public String message;
}
