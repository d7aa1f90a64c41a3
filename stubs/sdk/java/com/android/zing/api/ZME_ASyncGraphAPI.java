/*
 * Stand-in for the Zing ME SDK's graph API, a social service that can't be had here: its calls
 * answer from the account that ZME_Base signed in, each computed from the call and that data.
 */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Error;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class ZME_ASyncGraphAPI {

    public interface RequestListener {

        void onComplete(Object response);

        void onZmeError(ZME_Error e);
    }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    protected final ZME_Base zme;

    public ZME_ASyncGraphAPI(ZME_Base zme) {
        this.zme = zme;
    }

    /**
     * The signed-in Zing Me user, or null once the listener has been answered ERROR_SESSION.
     */
    protected JSONObject user(Context ctx, RequestListener listener) {
        if (!zme.isSessionValid(ctx)) {
            listener.onZmeError(new ZME_Error(ZME_Error.ERROR_SESSION));
            return null;
        }
        return zme.getAccount().optJSONObject("user");
    }

    /**
     * The asked fields of a profile; fields are comma-separated and may be padded with spaces.
     */
    protected static JSONObject pick(JSONObject profile, String fields) {
        JSONObject picked = new JSONObject();
        for (String field : fields.split(",")) {
            put(picked, field.trim(), profile.opt(field.trim()));
        }
        return picked;
    }

    protected static JSONObject put(JSONObject json, String name, Object value) {
        try {
            return json.putOpt(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected static String newId() {
        return String.valueOf(lastId.incrementAndGet());
    }
}
