/*
 * Stand-in for the Zalo SDK's payment service, a billing service that can't be had here: it
 * reports the method and the payment info it got and answers unpaid (onCancel).
 */
package com.zing.zalo.zalosdk.payment.direct;

import android.app.Activity;
import android.util.Log;

public class ZaloPaymentService {

    public enum PaymentMethodType {
        ZING_CARD, TELCO, ATM, SMS, ZING_XU, GOOGLE_WALLET, TELCO_VIETTEL, TELCO_MOBI, TELCO_VINAPHONE
    }

    public static final ZaloPaymentService Instance = new ZaloPaymentService();

    /**
     * Pays by a method that the user chooses.
     */
    public void pay(Activity activity, ZaloPaymentInfo info, ZaloPaymentListener listener) {
        pay(activity, null, info, listener);
    }

    public void pay(Activity activity, PaymentMethodType method, ZaloPaymentInfo info, ZaloPaymentListener listener) {
        Log.i("ZaloPaymentService", "pay method=" + method + " " + info);
        listener.onCancel();
    }
}
