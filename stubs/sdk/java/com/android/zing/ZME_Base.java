/*
 * Stand-in for the Zing ME SDK's session, a sign-in service that can't be had here: it signs
 * in the Zing Me user of the accounts file (stubs.Accounts) without a dialog.
 */
package com.android.zing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.zing.lang.LanguageEnum;

import org.json.JSONObject;

import java.util.UUID;

import stubs.Accounts;

public class ZME_Base {

    /** The request code of the SSO sign-in that authorizeWithSSO starts. */
    private static final int SSO_REQUEST_CODE = 0x5a4d;
    private static final String ACTION_SSO = "com.android.zing.SSO_LOGIN";
    private static final String TAG = "ZME_Base";
    private static final long SESSION_MILLIS = 24 * 60 * 60 * 1000L;

    // held by the SDK until finalize(Context)
    private static ZME_DialogListener ssoListener;
    private static String ssoState;
    private static String referrer;

    private JSONObject account;
    private String accessToken;
    private long accessExpires;
    private LanguageEnum language = LanguageEnum.VI;

    public ZME_Base(ZME_Config config) {
    }

    public void authorize(Activity activity, String state, ZME_DialogListener listener) {
        signIn(state, listener);
    }

    public void authorizeWithSSO(Activity activity, String state, ZME_DialogListener listener) {
        ssoListener = listener;
        ssoState = state;
        activity.startActivityForResult(new Intent(ACTION_SSO), SSO_REQUEST_CODE);
    }

    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != SSO_REQUEST_CODE || ssoListener == null) {
            return;
        }
        ZME_DialogListener listener = ssoListener;
        ssoListener = null;
        if (resultCode == Activity.RESULT_OK) {
            signIn(ssoState, listener);
        } else {
            listener.onCancel();
        }
    }

    private void signIn(String state, ZME_DialogListener listener) {
        JSONObject zing = Accounts.section("zingme");
        if (zing == null || zing.optJSONObject("user") == null) {
            Log.i(TAG, "no Zing Me account");
            listener.onCancel();
            return;
        }
        account = zing;
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
        Bundle values = new Bundle();
        values.putString("state", state);
        listener.onComplete(values);
    }

    public boolean isSessionValid(Context ctx) {
        return accessToken != null && accessExpires > System.currentTimeMillis();
    }

    public void logout(Context ctx) {
        accessToken = null;
        accessExpires = 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    /**
     * The signed-in account: "user", the Zing Me user, and "users", the profiles of the others.
     */
    public JSONObject getAccount() {
        return account;
    }

    public void setLanguage(LanguageEnum language) {
        this.language = language;
    }

    public LanguageEnum getCurrentLang() {
        return language;
    }

    public void ir_onreceive(Context ctx, Intent intent) {
        referrer = intent.getStringExtra("referrer");
        Log.i(TAG, "install referrer: " + referrer);
    }

    /**
     * Releases what the SDK holds; a pending SSO sign-in no longer completes.
     */
    public static void finalize(Context context) {
        ssoListener = null;
        ssoState = null;
        referrer = null;
    }
}
