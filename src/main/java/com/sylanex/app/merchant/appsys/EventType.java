/*
 * Event kinds for EventMessage. HttpClient posts AccountError on a 401 and ServiceError on other
 * failed statuses.
 */
package com.sylanex.app.merchant.appsys;

public enum EventType {

    Event_ServiceError,
    Event_AccountError,
    Event_UI_ShowNavBar,
    Event_UI_HideNavBar,
    Event_UI_SetTitle,
    Event_UI_TraceDataChanged,
    Event_WechatPay,
    Event_WechatShare,
    Event_LogoutLink,
    Event_Rodding
}
