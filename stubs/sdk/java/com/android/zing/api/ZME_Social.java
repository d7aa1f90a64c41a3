/*
 * Stand-in for the Zing ME SDK's invites, shares and posts (see ZME_ASyncGraphAPI).
 */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Error;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZME_Social extends ZME_ASyncGraphAPI {

    public ZME_Social(ZME_Base zme) {
        super(zme);
    }

    /**
     * A friend gets an answer naming the invite; anyone else answers ERROR_REFUSED.
     */
    public void invite(Context ctx, int friendId, String link, String state, RequestListener listener) {
        JSONObject user = user(ctx, listener);
        if (user == null) {
            return;
        }
        JSONArray friends = user.optJSONArray("friends");
        for (int i = 0; friends != null && i < friends.length(); i++) {
            if (friends.optInt(i) == friendId) {
                JSONObject answer = put(new JSONObject(), "inviteid", newId());
                put(put(put(answer, "to", friendId), "link", link), "state", state);
                listener.onComplete(answer);
                return;
            }
        }
        listener.onZmeError(new ZME_Error(ZME_Error.ERROR_REFUSED));
    }

    public void share(Context ctx, String name, String title, String description, String urlImg,
            String titleLink, String actionLink, String state, RequestListener listener) {
        post(ctx, name, title, description, urlImg, titleLink, actionLink, state, false, listener);
    }

    /**
     * Answers a new post id with what was posted.
     */
    public void post(Context ctx, String name, String title, String description, String urlImg,
            String titleLink, String actionLink, String state, boolean useLargeImageTemplate,
            RequestListener listener) {
        if (user(ctx, listener) == null) {
            return;
        }
        // Nothing is published. Unlike the Zing ME service, the post exists only in this answer,
        // which is built from the arguments and a fresh id.
        JSONObject answer = put(new JSONObject(), "postid", newId());
        put(put(put(answer, "name", name), "title", title), "description", description);
        put(put(put(answer, "image", urlImg), "titlelink", titleLink), "actionlink", actionLink);
        put(put(answer, "state", state), "largeimage", useLargeImageTemplate);
        listener.onComplete(answer);
    }
}
