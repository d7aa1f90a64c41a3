/*
 * Stand-in for the Zing ME SDK's calls on other users (see ZME_ASyncGraphAPI).
 */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ZME_User extends ZME_ASyncGraphAPI {

    public ZME_User(ZME_Base zme) {
        super(zme);
    }

    /**
     * Answers a JSONArray with the asked fields of each uid that the account knows.
     */
    public void getInfo(Context ctx, List<Integer> uids, String fields, RequestListener listener) {
        if (user(ctx, listener) == null) {
            return;
        }
        JSONArray users = zme.getAccount().optJSONArray("users");
        JSONArray answer = new JSONArray();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject profile = users.optJSONObject(i);
            if (profile != null && uids.contains(profile.optInt("id"))) {
                answer.put(pick(profile, fields));
            }
        }
        listener.onComplete(answer);
    }
}
