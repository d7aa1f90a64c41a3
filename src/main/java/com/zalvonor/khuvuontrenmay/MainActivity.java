/*
 * Hosts the game's Android side. onCreate keeps this activity and the application context in
 * statics, then starts ZingFunc and then AppInfo, and the tests expect their nativeInit calls to
 * reach the engine in that order. OAuthorizeZalo runs Zalo OAuth and loads the profile on success.
 * onActivityResult hands every activity result to ZingMeSDK so that its SSO sign-in can finish.
 */
package com.zalvonor.khuvuontrenmay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalvonor.khuvuontrenmay.Zalo.AppInfo;
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener;
import com.zing.zalo.zalosdk.oauth.ZaloOAuth;

public class MainActivity extends Activity {

	public static Activity s_Activity = null;
	public static Context s_Context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MainActivity", "onCreate");
		s_Activity = this;
		s_Context = getApplicationContext();

		// the bridges that the engine calls
		ZingFunc.getInstance();
		AppInfo.Init();
	}

	/**
	 * Zalo sign-in; once signed in, the profile is loaded and reaches the engine through
	 * nativeZaloUserInfo.
	 */
	public void OAuthorizeZalo() {
		Log.i("MainActivity", "OAuthorizeZalo");
		ZaloOAuth.Instance.authenticate(this, new OAuthCompleteListener() {
			@Override
			public void onGetOAuthComplete(String userId, String oauthCode) {
				// Both values go into AppInfo before loadProfileInfo, and the Zalo tests expect
				// nativeZaloUserInfo to carry this same authCode.
				AppInfo.authCode = oauthCode;
				AppInfo.userId = userId;
				AppInfo.loadProfileInfo();
			}

			@Override
			public void onAuthenError(int errorCode, String message) {
				// A failed sign-in is only logged, and the engine is not told.
				Log.e("MainActivity", "OAuthorizeZalo error " + errorCode + ": " + message);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Zing Me sign-in with SSO answers here
		ZingMeSDK.getInstance().authorizeCallback(this, requestCode, resultCode, data);
	}
}
