/*
 * Stand-in for the Zalo SDK's sign-in answer.
 */
package com.zing.zalo.zalosdk.oauth;

public interface OAuthCompleteListener {

    void onGetOAuthComplete(String userId, String oauthCode);

    void onAuthenError(int errorCode, String message);
}
