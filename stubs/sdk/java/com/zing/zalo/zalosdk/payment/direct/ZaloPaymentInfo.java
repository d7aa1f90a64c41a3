/*
 * Stand-in for the Zalo SDK's payment order.
 */
package com.zing.zalo.zalosdk.payment.direct;

import java.util.List;

public class ZaloPaymentInfo {

    public long appID;
    public String appTranxID;
    public String appUser;
    public long appTime;
    public long amount;
    public String description;
    public String embedData;
    public List<ZaloPaymentItem> items;
    public String mac;

    @Override
    public String toString() {
        return "appID=" + appID + " appTranxID=" + appTranxID + " appUser=" + appUser + " appTime=" + appTime
                + " amount=" + amount + " description=" + description + " embedData=" + embedData
                + " items=" + items + " mac=" + mac;
    }
}
