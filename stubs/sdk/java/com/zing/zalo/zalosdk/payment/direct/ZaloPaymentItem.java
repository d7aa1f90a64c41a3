/*
 * Stand-in for the Zalo SDK's item of a payment order.
 */
package com.zing.zalo.zalosdk.payment.direct;

public class ZaloPaymentItem {

    public String itemID;
    public String itemName;
    public long itemPrice;
    public int itemQuantity;

    @Override
    public String toString() {
        return itemID + "." + itemName + "." + itemPrice + "." + itemQuantity;
    }
}
