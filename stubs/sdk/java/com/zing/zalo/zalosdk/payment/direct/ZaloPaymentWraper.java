/*
 * Stand-in for the Zalo SDK's completed payment; the billing stand-in never completes one.
 */
package com.zing.zalo.zalosdk.payment.direct;

public class ZaloPaymentWraper {
}
