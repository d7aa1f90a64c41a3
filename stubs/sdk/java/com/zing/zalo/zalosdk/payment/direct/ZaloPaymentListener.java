/*
 * Stand-in for the Zalo SDK's payment answer.
 */
package com.zing.zalo.zalosdk.payment.direct;

public interface ZaloPaymentListener {

    void onComplete(ZaloPaymentWraper response);

    void onCancel();

    void onSMSCallBack(String appTranxId);
}
