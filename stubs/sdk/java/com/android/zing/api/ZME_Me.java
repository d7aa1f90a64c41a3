/*
 * Stand-in for the Zing ME SDK's calls on the signed-in user (see ZME_ASyncGraphAPI).
 */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZME_Me extends ZME_ASyncGraphAPI {

    public ZME_Me(ZME_Base zme) {
        super(zme);
    }

    public void getInfo(Context ctx, String fields, RequestListener listener) {
        JSONObject user = user(ctx, listener);
        if (user != null) {
            listener.onComplete(pick(user, fields));
        }
    }

    /**
     * Answers a JSONArray of the friends' ids.
     */
    public void getFriends(Context ctx, RequestListener listener) {
        JSONObject user = user(ctx, listener);
        if (user != null) {
            JSONArray friends = user.optJSONArray("friends");
            listener.onComplete(friends != null ? friends : new JSONArray());
        }
    }

    /**
     * Answers Boolean.TRUE when the page is among the user's fan pages.
     */
    public void isFanOf(Context ctx, String fanpage, RequestListener listener) {
        JSONObject user = user(ctx, listener);
        if (user != null) {
            JSONArray pages = user.optJSONArray("fanpages");
            boolean fan = false;
            for (int i = 0; pages != null && i < pages.length(); i++) {
                fan |= fanpage.equals(pages.optString(i));
            }
            listener.onComplete(fan);
        }
    }
}
