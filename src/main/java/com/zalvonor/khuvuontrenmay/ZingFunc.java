/*
 * Bridges the Zing Me SDK and the game's native code: Java entry points start login, logout,
 * friend lookups and invites through the ZingMeSDK singleton, and the nested listeners push
 * results back through the native methods. A login runs authorize, then a profile request whose
 * listener stores the user fields and token in static state, then a friend-list request whose
 * listener joins the friend ids into a colon string and hands everything to nativeZingInfoAccess.
 * That colon string is the format requestFriendZing later splits to fetch each friend's profile.
 * Every static method reads s_Activity, so getInstance or the constructor must run first.
 */
package com.zalvonor.khuvuontrenmay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Error;
import com.android.zing.dialog.ZME_DialogError;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZingFunc {

	
	public static final String TAG = "ZME_Example";
	/**
	 * Shared by every static method and listener; it stays null until a ZingFunc is constructed,
	 * so calling the static entry points earlier fails on it.
	 */
	public static Activity s_Activity = null;
	
	// Zing ME'S Info required;
	public static String m_access_token = "null";
	public static long m_access_expires = 0;
	/**
	 * m_zingId is 0 and the string fields hold the literal text "null" until MeInfoRequestListener
	 * overwrites them; a key missing from that response then gives 0 or an empty string.
	 */
	public static int m_zingId = 0;
	public static String m_zingUsername = "null";
	public static String m_displayName = "null";
	public static String m_tinyurl = "null";
	public static String m_dob = "null";
	/**
	 * Colon-joined friend ids led by a "null" entry, for example "null:101:202", written by
	 * FriendListRequestListener.
	 */
	public static String m_friendList = "null";
	
	/**
	 * Implemented in native code; the listeners below call these to pass results into the game.
	 */
	private native static void nativeZingFinishGetFriends(boolean bIsReGetFriend, boolean bIsLoadingFriend);
	/**
	 * displayName travels as an int array of Unicode code points rather than as a String.
	 */
	private native static void nativeZingInfoAccess(String token, long expired_time, int id, String username, int[] displayName, String avtLink, String friendList, String dob);
	private native static void nativeZingReceiveFriend(String id,String name,int[] nickname,int gender, String pictureUrl, int points);
	private native static void nativeReponseInviteZing(int errorcode, String jsonParam);
	private native static void nativeReloadFriendZing(String jsonParam);
	private native static void nativeLogoutZing();
	private native static void nativeInit();
	
	private static ZingFunc mInstance = null;
	/**
	 * Lazily creates the one instance from MainActivity.s_Activity; the constructor also copies
	 * that activity into this class's s_Activity.
	 */
	public static ZingFunc getInstance()
	{
		if (mInstance == null) {
			mInstance = new ZingFunc(MainActivity.s_Activity);
		}
		
		return mInstance;
	}
   
    public ZingFunc(Activity activity) {
    	// Native initialisation happens before s_Activity is set, so a callback from nativeInit
    	// into a method that reads s_Activity would see the previous value, null on first
    	// construction.
    	Init();
    	s_Activity = activity;
    }
   
    static public void Init()
    {
        Log.i("ZingFunc", "Init ZingFunc");
    	nativeInit();
    }
    
    /**
     * Logs out through the SDK, then notifies native code only if the session is invalid
     * afterwards, so a logout that leaves the session valid sends no notification.
     */
    public static void RequestLogoutZing() {
		ZingMeSDK.getInstance().logout(
				MainActivity.s_Activity.getApplicationContext());
				if(!ZingMeSDK.getInstance().isSessionValid(s_Activity))
				{
					nativeLogoutZing();
				}
	}
    
    /**
     * Always ends in a fresh authorization dialog: a still-valid session is logged out first, so
     * it never short-circuits the dialog.
     */
    public static void HanldeLoginZingMe() {
        Log.i("ZingFunc", "HanldeLoginZingMe");
		if (!ZingMeSDK.getInstance().isSessionValid(s_Activity)) {
            Log.i("ZingFunc", "HanldeLoginZingMe 2");
			requestZingMeLogin();
		} else {
            Log.i("ZingFunc", "HanldeLoginZingMe 3");
			ZingMeSDK.getInstance().logout(s_Activity.getApplicationContext());
			requestZingMeLogin();
		}
	}
    
    /**
     * With a valid stored session it skips the dialog and goes straight to the profile request,
     * which then chains into the friend list; without one it does nothing. The fields omit dob, so
     * m_dob becomes an empty string.
     */
    public static void autoZingLogin() {
        Log.i("ZingFunc", "autoZingLogin");
		if (ZingMeSDK.getInstance().isSessionValid(s_Activity)) {
            Log.i("ZingFunc", "autoZingLogin 2");
			String fields = "id,username,displayname,tinyurl";
			ZingMeSDK
					.getInstance()
					.getMeInfo(s_Activity.getApplicationContext(), fields,
							new MeInfoRequestListener());
		}
	}
    
    /**
     * Expects the colon format built by FriendListRequestListener: "null:101:202" splits into
     * three parts, the "null" part is skipped, and uids 101 and 202 are requested. A part that is
     * not an integer makes parseInt throw NumberFormatException out of this method.
     */
    public static void requestFriendZing(String friendList) {
        Log.i("ZingFunc", "requestFriendZing friendList:" + friendList);
		String[] friendArr = friendList.split(":");
		List<Integer> friendInviteUids = new LinkedList<Integer>();
		for (int i = 0; i < friendArr.length; i++) {
            Log.i("ZingFunc", "requestFriendZing friendArr at:" + i + " value:"+ friendArr[i]);
			if (!friendArr[i].equals("null")) {
				int friendInviteUid = Integer.parseInt(friendArr[i]);
				friendInviteUids.add(friendInviteUid);
			}
		}

        Log.i("ZingFunc", "requestFriendZing 2");
		// The uid list is built even when the session is invalid; then no request is sent and no
		// native callback follows.
		if (ZingMeSDK.getInstance().isSessionValid(s_Activity)) {
			String fields = "id,username, displayname, tinyurl";
			ZingMeSDK
					.getInstance()
					.getUserInfo(s_Activity.getApplicationContext(),
							friendInviteUids, fields,
							new FriendInfoRequestListener());
		}
	}
    
    /**
     * Takes a comma-separated id list, unlike the colon format above, and sends one invite per id,
     * all tagged with the same millisecond-timestamp state; with no valid session nothing is sent.
     */
    public static void sendInviteRequest(String friendList, String message, String url) {
    	
        Log.i("ZingFunc", "sendInviteRequest 2");
		if (ZingMeSDK.getInstance().isSessionValid(s_Activity)) {
			String state = String.valueOf(System.currentTimeMillis());
			String[] friendArr = friendList.split(",");
			for (int i = 0; i < friendArr.length; i++) {
				int fid = Integer.parseInt(friendArr[i]);
				ZingMeSDK
						.getInstance()
						.invite(s_Activity.getApplicationContext(), fid, url,
								state, new SocialInviteFriendRequestListener());
                Log.i("ZingFunc", "sendInviteRequest friend:" + friendArr[i]);
                Log.i("ZingFunc", "sendInviteRequest url:" + url);
                Log.i("ZingFunc", "sendInviteRequest state:" + state);
			}
		}
    }
    
    public static void requestZingMeLogin()
	{
		ZingMeSDK.getInstance().isSessionValid(s_Activity);
		// unpredictable state value for the authorization request
		String state = Double.toString(new SecureRandom().nextDouble());
        Log.i("ZingFunc", "requestZingMeLogin 0");
		// Opens the SDK authorization dialog; only onComplete continues the login chain.
		ZingMeSDK.getInstance().authorize(s_Activity, state,
				new ZME_DialogListener() {
					@Override
					public void onComplete(Bundle values) {
                        Log.i("ZingFunc", "requestZingMeLogin 4");
						// A completed dialog is not enough on its own: the session is checked
						// again, and only a valid one moves on to the profile request, this time
						// including dob; otherwise the session is logged out.
						if (ZingMeSDK.getInstance().isSessionValid(s_Activity)) {
                            Log.i("ZingFunc", "requestZingMeLogin 21");
							String fields = "id,username,displayname,tinyurl,dob";
							ZingMeSDK
									.getInstance()
									.getMeInfo(
											s_Activity.getApplicationContext(),
											fields,
											new MeInfoRequestListener());
						} else {
							ZingMeSDK.getInstance().logout(
									s_Activity.getApplicationContext());
                            Log.i("ZingFunc", "requestZingMeLogin 22");
						}
					}

					@Override
					public void onZmeError(ZME_Error e) {
                        Log.i("ZingFunc", "requestZingMeLogin 5");
						// Only these three error codes clear the session; any other code is
						// ignored.
						if (e.getErrorCode() == -6
								|| e.getErrorCode() == -2
								|| e.getErrorCode() == -5) {
							ZingMeSDK.getInstance().logout(
									s_Activity.getApplicationContext());
						}

					}

					@Override
					public void onError(ZME_DialogError e) {
                        Log.i("ZingFunc", "requestZingMeLogin 6");
					}

					@Override
					public void onCancel() {
                        Log.i("ZingFunc", "requestZingMeLogin 7");
						// Cancel is reported to native code through
						// FacebookFunc.NativeResponseFromFB with the values 5 and 1.
						FacebookFunc.NativeResponseFromFB(5, 1);
					}

				});
	}
    
    /**
     * Refetches only the friend list; its listener resends the cached profile along with the new
     * list, using whatever MeInfoRequestListener stored last.
     */
    public static void reloadFriendZing()
	{
    	ZingMeSDK.getInstance().getMeFriends(s_Activity.getApplicationContext(), new FriendListRequestListener());
	}

   /**
    * Receives profiles for the uids sent by requestFriendZing, forwards each to native code, then
    * signals the end of the batch.
    */
   public static class FriendInfoRequestListener extends
			BaseRequestListener {

		@Override
		public void onComplete(final Object response) {
			try {
				// An exact class match: a null response or any other type, including a JSONArray
				// subclass, is dropped silently and no finish callback is sent.
				if (response != null && response.getClass() == JSONArray.class) {
					JSONArray friends = (JSONArray) response;
					int friendsCount = friends.length();
					for (int i = 0; i < friendsCount; i++) {
						JSONObject friend_profile = friends.optJSONObject(i);
						if (friend_profile != null) {
							// A missing id becomes "0" because optInt defaults to 0.
							String user_id = ""+friend_profile.optInt("id");
							String username = friend_profile
									.optString("username");
							String displayname = friend_profile
									.optString("displayname");
							String avatar = friend_profile
									.optString("tinyurl");
							
							// One int per code point; an empty name gives an empty array.
							int[] zingDName = new int[displayname.codePointCount(0, displayname.length())];
							// Example: "A😀" has String length 3 but two code points, so the array
							// is [65, 128512].
							for (int j = 0; j < zingDName.length; j++) {
								zingDName[j] = displayname.codePointAt(displayname.offsetByCodePoints(0, j));
							}

                            Log.i("ZingFunc", "FriendInfoRequestListener user "+ i + " user_id:" + user_id);
                            Log.i("ZingFunc", "FriendInfoRequestListener user "+ i + " username:" + username);
                            Log.i("ZingFunc", "FriendInfoRequestListener user "+ i + " displayname:" + displayname);
                            Log.i("ZingFunc", "FriendInfoRequestListener user "+ i + " avatar:" + avatar);

							// Gender and points are passed as fixed values -1 and 0.
							nativeZingReceiveFriend(user_id, username, zingDName, -1, avatar, 0);
						}
					}
					// Sent once after the loop; an exception thrown partway through skips it and
					// is only logged.
					nativeZingFinishGetFriends(false, false);
				}
			} catch (Exception ex) {
                Log.i("ZingFunc", "FriendInfoRequestListener Exception "+ ex.toString());
			}
		}

		@Override
		public void onZmeError(ZME_Error e) {

			// Error code -13 clears the session; every other error is ignored, and no native
			// callback is sent.
			if (e.getErrorCode() == -13) {
				ZingMeSDK.getInstance().logout(
						s_Activity.getApplicationContext());
			}

		}
	}
   
   public static class MeInfoRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final Object response) {
			try {
				if (response != null && response.getClass() == JSONObject.class) {
                    Log.i("ZingFunc", "MeInfoRequestListener");
					JSONObject json = (JSONObject) response;
					// Overwrites the shared profile fields and cached token, which
					// FriendListRequestListener reads later; the chained getMeFriends call below
					// keeps that order.
					m_zingId = json.optInt("id", 0);
					m_zingUsername = json.optString("username", "");
					m_displayName = json.optString("displayname", "");
					m_tinyurl = json.optString("tinyurl", "");
					m_dob = json.optString("dob", "");

					m_access_token = ZingMeSDK.getInstance().getZME_Base()
							.getAccessToken();
					m_access_expires = ZingMeSDK.getInstance().getZME_Base()
							.getAccessExpires();

					// lay info ban be zing me

					ZingMeSDK
							.getInstance()
							.getMeFriends(s_Activity.getApplicationContext(),
									new FriendListRequestListener());

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onZmeError(ZME_Error e) {
			if (e.getErrorCode() == -13) {
				ZingMeSDK.getInstance().logout(
						s_Activity.getApplicationContext());
			}

		}
	}
   
   public static class FriendListRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final Object response) {
			try {
				if (response != null && response.getClass() == JSONArray.class) {
                    Log.i("ZingFunc", "FriendListRequestListener");
					JSONArray friends = (JSONArray) response;
					// Starts with a "null" entry so the string is never empty: friends [101, 202]
					// give "null:101:202:", trimmed to "null:101:202", and an empty list gives
					// "null".
					String fids = "null:";
					for (int i = 0; i < friends.length(); i++) {
						// optInt turns a non-numeric entry into 0.
						int fid = friends.optInt(i);
						fids += fid + ":";
					}

					if (fids.length() > 0
							&& fids.charAt(fids.length() - 1) == ':')
						fids = fids.substring(0, fids.length() - 1);
					m_friendList = fids;
					
					// Recomputed from the cached display name on every call, with the same
					// code-point encoding used for friend names.
					int[] zingDName = new int[m_displayName.codePointCount(0, m_displayName.length())];
					for (int j = 0; j < zingDName.length; j++) {
						zingDName[j] = m_displayName.codePointAt(m_displayName.offsetByCodePoints(0, j));
					}

					// Sends the whole cached login state in one call; a profile field never
					// overwritten reaches native code as the text "null".
					nativeZingInfoAccess(m_access_token, m_access_expires,
							m_zingId, m_zingUsername, zingDName, m_tinyurl, m_friendList, m_dob);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onZmeError(ZME_Error e) {
			if (e.getErrorCode() == -13) {
				ZingMeSDK.getInstance().logout(
						s_Activity.getApplicationContext());
			}

		}
	}
   
   public static class SocialInviteFriendRequestListener extends
			BaseRequestListener {
		@Override
		public void onComplete(final Object response) {
			// Any non-null response is forwarded as its toString text with code 0; a null response
			// makes toString throw, which is not caught here.
			String jsonReturn = response.toString();
			nativeReponseInviteZing(0, jsonReturn);

		}

		@Override
		public void onZmeError(ZME_Error e) {
			if (e.getErrorCode() == -13) {
				ZingMeSDK.getInstance().logout(
						s_Activity.getApplicationContext());
			}

		}
	}
}
