/*
 * Stand-in for the Zalo SDK's Open API answer.
 */
package com.zing.zalo.zalosdk.oauth;

import org.json.JSONObject;

public interface ZaloOpenAPICallback {

    void onResult(JSONObject response);
}
