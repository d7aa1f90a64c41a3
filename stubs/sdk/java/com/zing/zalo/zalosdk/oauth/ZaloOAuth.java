/*
 * Stand-in for the Zalo SDK's sign-in and Open API, a sign-in and social service that can't be
 * had here: it signs in the Zalo user of the accounts file (stubs.Accounts) and answers from
 * that user and friends.
 */
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import stubs.Accounts;

public class ZaloOAuth {

    public static final ZaloOAuth Instance = new ZaloOAuth();

    /** The answer to an Open API call made before sign-in. */
    private static final int ERROR_NOT_SIGNED_IN = -10109;
    private static final int ERROR_NO_ACCOUNT = -1;
    private static final String TAG = "ZaloOAuth";

    private JSONObject account;

    public void authenticate(Activity activity, OAuthCompleteListener listener) {
        JSONObject zalo = Accounts.section("zalo");
        if (zalo == null || zalo.optJSONObject("user") == null) {
            account = null;
            listener.onAuthenError(ERROR_NO_ACCOUNT, "no Zalo account");
            return;
        }
        account = zalo;
        listener.onGetOAuthComplete(zalo.optJSONObject("user").optString("userId"), UUID.randomUUID().toString());
    }

    /**
     * Answers {"result": {userId, userName, displayName, avatar}}.
     */
    public void getProfile(Context ctx, ZaloOpenAPICallback callback) {
        if (account != null) {
            callback.onResult(answer("result", account.optJSONObject("user")));
        } else {
            callback.onResult(notSignedIn());
        }
    }

    /**
     * Answers {"result": [the friends from offset, count at most]}.
     */
    public void getFriendList(Context ctx, int offset, int count, ZaloOpenAPICallback callback) {
        if (account == null) {
            callback.onResult(notSignedIn());
            return;
        }
        JSONArray friends = account.optJSONArray("friends");
        JSONArray page = new JSONArray();
        for (int i = offset; friends != null && i < friends.length() && i < offset + count; i++) {
            page.put(friends.opt(i));
        }
        callback.onResult(answer("result", page));
    }

    public void submitAppUserData(String userId, String channel, String vendor, String source, String extra) {
        Log.i(TAG, "submitAppUserData userId=" + userId + " channel=" + channel + " vendor=" + vendor
                + " source=" + source + " extra=" + extra);
    }

    private static JSONObject notSignedIn() {
        return answer("error", ERROR_NOT_SIGNED_IN, "message", "not signed in");
    }

    private static JSONObject answer(Object... namesAndValues) {
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                answer.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return answer;
    }
}
