/*
 * Connects a native game layer to the Zalo SDK and the Zalo open API over HTTP, and keeps the
 * signed-in user's session, friend list, pending share data and product data in static fields that
 * every method shares. Most outgoing actions follow one pattern. A public entry point stores its
 * inputs and a target code in AccessTokenTarget, getAccessToken copies the current token from
 * native code, and onPostGetAccessToken dispatches to the matching underscore method, which builds
 * the request URL. Photo sharing takes two hops: _uploadPhoto first obtains a photoId, then scene
 * decides whether _sendPhoto or _sendPhotoFeed posts it. Results return to native code through the
 * native methods or FacebookFunc.NativeResponseFromFB, and payments go to ZaloPaymentService
 * signed with an HMAC over the order fields.
 */
package com.zalvonor.khuvuontrenmay.Zalo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvonor.khuvuontrenmay.FacebookFunc;
import com.zalvonor.khuvuontrenmay.MainActivity;
import com.zalvonor.khuvuontrenmay.pixma.network.FbZaloHttpClient;
import com.zing.zalo.zalosdk.oauth.ZaloOAuth;
import com.zing.zalo.zalosdk.oauth.ZaloOpenAPICallback;
import com.zing.zalo.zalosdk.payment.direct.HMACHelper;
import com.zing.zalo.zalosdk.payment.direct.ZaloPaymentInfo;
import com.zing.zalo.zalosdk.payment.direct.ZaloPaymentItem;
import com.zing.zalo.zalosdk.payment.direct.ZaloPaymentListener;
import com.zing.zalo.zalosdk.payment.direct.ZaloPaymentService;
import com.zing.zalo.zalosdk.payment.direct.ZaloPaymentWraper;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    /**
     * Shared client whose SendGetRequest is used by FeedPhotoWithUrl and SendMessageImg to fetch
     * the image before a share starts.
     */
    public static FbZaloHttpClient FBHTTPCLIENT = new FbZaloHttpClient();
    /**
     * App id sent as the appid parameter of every open API request built here, and appended first
     * in the payment MAC input.
     */
    public static final Long appID = Long.parseLong("0");
	/**
	 * Index passed to HMACHelper.HMACS.get in genPaymentMac to pick the MAC algorithm.
	 */
	public static final int securityMode = 1;

    public static final int authenRequestCode = 1;
    public static final int exitRequestCode = 2;
    public static final int TOKEN_TIMEOUT = 600;

    /**
     * Session state. clearUserInfo resets these strings to empty, and getProfile forwards nothing
     * to native code while authCode or userId is empty.
     */
    public static String authCode = "";
    public static String userId = "";
    public static String accessToken = "";
    /**
     * Set to the moment getAccessToken last copied the token from native code.
     */
    public static Time accessTokenExpire = null;

    public static String userName = "";

    public static String displayName = "";
    public static String avatar = "";

    /**
     * Pending share payload that the entry points store and the _send methods read later, so a
     * second share started before the first finishes overwrites it.
     */
    public static String hrefLink = "";
    public static String friendIdList = "";
    public static String message = "";
    /**
     * Image bytes that _uploadPhoto wraps in a stream. They must be non-null by then, because
     * constructing a ByteArrayInputStream over null throws NullPointerException.
     */
    public static byte[] photoData = null;
    public static int photoDataLen = -1;
    /**
     * Holds ZALO_HTTP_REQUEST_TYPE_PHOTO or ZALO_HTTP_REQUEST_TYPE_FEED. After an upload succeeds,
     * _uploadPhoto reads it to choose between _sendPhoto and _sendPhotoFeed.
     */
    public static int scene;

    public static final int SEND_PHOTO_TYPE_MESSAGE = 0;
    public static final int SEND_PHOTO_TYPE_FEED = 1;

    /**
     * photoId is the result string of the last successful upload. sendTo is the recipient stored
     * by sendMessage for the deferred _sendMessageSingle call.
     */
    public static String photoId;
    public static String sendTo;
    public static List<String> targetFriends;
    public static final String URL_APP = "http://zaloapp.com";
    public static final String URL_MOCHI_LOGO = "http://download.example/Icon-Mochi-Final.png";
    public static final String URL_APP_STORE_URL = "http://garden.example";

    // Item store infos
    public static String[] productIds = null;
    /**
     * Parallel arrays indexed together: productIds[i] has price productPrices[i] and name
     * productNames[i]. getPrice and getProductName search only the first five entries.
     */
    public static int[] productPrices = null;
    public static String[] productNames = null;

    // friend list
    public static final int ZALO_MAX_NUMBER_FRIEND_PER_GET = 50;
    /**
     * Friends gathered by the current loadFriend run, one UserProfile per entry of each fetched
     * page, in the order the pages arrived.
     */
    public static List<UserProfile> friendList = new ArrayList<UserProfile>();
    /**
     * Recipient ids split from SendMessageImg's semicolon list. _sendPhoto sends one request per
     * element.
     */
    public static String[]  m_ListFriendSendMess = null;
    public static int PriceShowCount = 0;
    /**
     * Offset passed to getFriendList for the next page. m_numberGetFriend is the count requested
     * by loadFriend and m_page is the page index, so each new offset is the page index times the
     * page size.
     */
    public static int m_LastIdxLoadFriend = 0;
    public static int m_numberGetFriend = 0;
    /**
     * Values for scene. They match the SEND_PHOTO_TYPE constants above, but these are the ones
     * _uploadPhoto compares.
     */
    public static int ZALO_HTTP_REQUEST_TYPE_PHOTO = 0;
    public static int ZALO_HTTP_REQUEST_TYPE_FEED = 1;

    public static int m_page = 0;
    /**
     * Epoch milliseconds of the last accepted submitAppUserData call. Because it starts at zero,
     * the first call always submits.
     */
    public static long lastSubmitAppUserData = 0;

    public static ZaloPaymentInfo paymentInfo;

    public static final int PAYMENT_ZALO_ZING_CARD = 0;
    public static final int PAYMENT_ZALO_TELCO = 1;
    public static final int PAYMENT_ZALO_ATM = 2;
    public static final int PAYMENT_ZALO_SMS = 3;
    public static final int PAYMENT_ZALO_ZING_XU = 4;
    public static final int PAYMENT_ZALO_GOOGLE_WALLET = 5;
    public static final int PAYMENT_ZALO_REDEEM_CODE = 6;
    public static final int PAYMENT_ZALO_TELCO_VIETTEL = 7;
    public static final int PAYMENT_ZALO_TELCO_MOBI = 8;
    public static final int PAYMENT_ZALO_TELCO_VINA = 9;
    public static final int PAYMENT_ZALO_SMS_5 = 10;
    public static final int PAYMENT_ZALO_SMS_10 = 11;
    public static final int PAYMENT_ZALO_SMS_15 = 12;

    /**
     * Type and status values passed to FacebookFunc.NativeResponseFromFB to report the outcome of
     * a share.
     */
    private static final int ZALO_LOGIN_RETURN_TYPE_CONNECT = 0;
    private static final int ZALO_LOGIN_RETURN_TYPE_SHARE = 1;

    private static final int ZALO_LOGIN_RETURN_STATUS_OK = 1;
    private static final int ZALO_LOGIN_RETURN_STATUS_CANCEL = -1;
    private static final int ZALO_LOGIN_RETURN_STATUS_ERROR = -2;

    /**
     * Base of every open API URL. The system property zalo.api.host overrides it, and it is read
     * only once, when the class loads.
     */
    public static final String HOST_ZALO_API = System.getProperty("zalo.api.host", "http://openapi.zaloapp.com");

    /**
     * Templates filled with String.format, each %s in order. Callers URL-encode the message, link
     * and recipient text themselves, while appid, token and sender id go in unencoded.
     */
    public static final String URL_ZALO_GET_FRIEND_LIST_TEMPLATE = HOST_ZALO_API + "/query?act=lstfri&appid=%s&accessTok=%s&pos=%s&count=%s";
    public static final String URL_ZALO_SEND_PHOTO_TEMPLATE = HOST_ZALO_API + "/message?act=image&appid=%s&accessTok=%s&fromuid=%s&touid=%s&message=%s&image=%s";
    public static final String URL_ZALO_UPLOAD_TEMPLATE = HOST_ZALO_API + "/upload";
    public static final String URL_ZALO_SEND_PHOTO_FEED_TEMPLATE = HOST_ZALO_API + "/social?act=pushfeed&appid=%s&accessTok=%s&fromuid=%s&touid=%s&message=%s&image=%s&version=2";
    public static final String URL_ZALO_SEND_LINK_FEED_TEMPLATE = HOST_ZALO_API + "/social?act=link&appid=%s&accessTok=%s&fromuid=%s&touid=%s&message=%s&link=%s&linktitle=%s&linkdes=%s&linkthumb=%s";
    public static final String URL_ZALO_SEND_MESSAGE_TEMPLATE = HOST_ZALO_API + "/message?act=text&appid=%s&accessTok=%s&fromuid=%s&touid=%s&message=%s";
    public static final String URL_ZALO_SEND_INVITE_MESSAGE_TEMPLATE = HOST_ZALO_API + "/message?act=invite&appid=%s&accessTok=%s&fromuid=%s&touid=%s&message=%s&image=%s&version=2";
    /**
     * The access token is appended directly after the equals sign instead of through a
     * placeholder.
     */
    public static final String URL_ZALO_SEND_GET_PROFILE_TEMPLATE = HOST_ZALO_API + "/sns/authorize/profiles?access_token=";

    /**
     * Selects which action onPostGetAccessToken runs. Each entry point sets it just before
     * requesting the token.
     */
    public static int AccessTokenTarget;
	public static final int ACCESS_TOKEN_TARGET_LOAD_FRIEND_LIST_MSG = 1;
	public static final int ACCESS_TOKEN_TARGET_LOAD_FRIEND_LIST_PHOTO = 2;
    public static final int ACCESS_TOKEN_TARGET_SEND_LINK = 3;
    public static final int ACCESS_TOKEN_TARGET_SEND_MSG = 4;
    public static final int ACCESS_TOKEN_TARGET_SEND_PHOTO_FEED = 5;
    public static final int ACCESS_TOKEN_TARGET_LOAD_PROFILE = 6;

    public static int wait;

    // Keeps the access token out of the logs
    private static String hideToken(String text) {
        // An empty token must be skipped, because String.replace with an empty target inserts
        // "***" between every character. Only the token current at call time is masked.
        if (text == null || accessToken == null || accessToken.length() == 0) {
            return text;
        }
        return text.replace(accessToken, "***");
    }

    public static void Init () {
        // Only logs and calls nativeInit. The static fields are already initialised when the class
        // loads.
        Log.i("AppInfo", "Init AppInfo");
        nativeInit();
    }

    public static int getPrice(String productId) {
        // Returns -1 when productId is not among the first five productIds. productId must be
        // non-null and both arrays must hold at least five entries, or the lookup throws.
        int price = -1;
        for (int i = 0; i < 5; i++) {
            if (productId.equals(productIds[i])) {
                price = productPrices[i];
                break;
            }
        }

        return price;
    }

    public static String getProductName(String productId) {
        // Same five-entry search as getPrice, returning an empty string when no id matches.
        String productName = "";
        for (int i = 0; i < 5; i++) {
            if (productId.equals(productIds[i])) {
                productName = productNames[i];
                break;
            }
        }
        return productName;
    }

	/**
	 * These getters return the stored strings, which are empty before a profile loads and after
	 * clearUserInfo.
	 */
	public static String getAvatar () {
		return avatar;
	}
    public static String getUserName () {
		return userName;
	}
    public static String getDisplayName () {
		return displayName;
	}

    public static String getUserId () {
        return userId;
    }

    // ====== get profile
    public static void getProfile () {
        Log.d("Zalo", "ZaloOAuth::getProfile:: START()");
        try {
            // The SDK call is wrapped in a Runnable and posted to the UI thread, so getProfile
            // returns before the profile arrives and the fields are set later inside onResult.
            Runnable exe = new Runnable() {
                @Override
                public void run() {
                    try {
                        // When ZaloOAuth.Instance is null, nothing is requested and no callback
                        // ever runs.
                        if (ZaloOAuth.Instance != null) {
                            ZaloOAuth.Instance.getProfile(MainActivity.s_Activity, new ZaloOpenAPICallback() {

                                @Override
                                public void onResult(JSONObject response) {
                                    Log.d("Zalo", "ZaloOAuth::getProfile::onResult()");
                                    Log.d("Zalo", "> response: " + response.toString());
                                    try {
                                        JSONObject jsonResult = response.getJSONObject("result");
                                        AppInfo.userId = jsonResult.getString("userId");
                                        Log.i("Zalo", "- zaloId: " + AppInfo.userId);
                                        AppInfo.userName = jsonResult.getString("userName");
                                        // An empty userName is replaced with a placeholder, so the
                                        // name forwarded to native code is never empty.
                                        if (AppInfo.userName.equals("")) {
                                            AppInfo.userName = "default_zaloname";
                                        }
                                        Log.i("Zalo", "- name: " + AppInfo.userName);

                                        AppInfo.displayName = jsonResult.getString("displayName");
                                        Log.i("Zalo", "- displayName: " + AppInfo.displayName);

                                        // The display name goes to native code as Unicode code
                                        // points, not UTF-16 chars. For "a😀" the string length is
                                        // 3, but the array is [0x61, 0x1F600] with two entries.
                                        // The array stays null for an empty name.
                                        int[] zaloDName = null;
                                        if (!AppInfo.displayName.equals("")) {
                                            zaloDName = new int[AppInfo.displayName.codePointCount(0, AppInfo.displayName.length())];
                                            for (int z = 0; z < zaloDName.length; ++z) {
                                                zaloDName[z] = AppInfo.displayName.codePointAt(AppInfo.displayName.offsetByCodePoints(0, z));
                                            }
                                            // Logs length() in UTF-16 units, which exceeds the
                                            // array length when the name contains surrogate pairs.
                                            Log.i("Zalo", "- zaloDName: " + AppInfo.displayName.length());
                                        }

                                        AppInfo.avatar = jsonResult.getString("avatar");
                                        Log.i("Zalo", "- avatar: " + AppInfo.avatar);

                                        // Native code gets the profile only when userId, authCode
                                        // and avatar are non-empty and the display name produced
                                        // code points. Otherwise the static fields are still
                                        // updated, but nothing is forwarded.
                                        if (AppInfo.userId.equals("") || AppInfo.authCode.equals("") ||
                                            AppInfo.avatar.equals("") || zaloDName == null) {
                                            Log.i("Zalo", "getProfile No have outh code");
                                        } else {
                                            AppInfo.nativeZaloUserInfo(
                                                AppInfo.authCode,
                                                AppInfo.userId,
                                                AppInfo.userName,
                                                zaloDName,
                                                AppInfo.avatar
                                            );
                                        }

                                    } catch (JSONException e2) {
                                        // A missing key stops parsing at that point. Fields
                                        // assigned before it keep their new values and the rest
                                        // keep their old ones; for example, a missing avatar
                                        // leaves userId, userName and displayName already changed.
                                        Log.i("Zalo", e2.getMessage());
                                    }
                                    Log.d("Zalo", "~ZaloQueryService::getProfile::onResult()");
                                }
                            });
                        }
                    } catch (Exception e) { Log.e("Zalo", "ERROR: " + e.getMessage()); }

                }
            };
            MainActivity.s_Activity.runOnUiThread(exe);
        } catch (Exception e) {
            Log.d("Zalo", "ERROR:" + e.toString());
        }
	}

    /******************************************************************************************************
     * PAYMENT
     ******************************************************************************************************/
    public static boolean isDeviceCanSendSMS() {
        // True when the device reports the telephony feature. launchZaloPay combines this with the
        // carrier name to decide whether the direct SMS method is kept.
        PackageManager mg = MainActivity.s_Context.getPackageManager();
        return mg.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static String getCarrierName() {
        // Any failure, including a null TelephonyManager, is logged and yields the empty string,
        // which launchZaloPay treats as no carrier.
        String carrier = ""; //default
        try {
            TelephonyManager telephonyManager = (TelephonyManager) MainActivity.s_Context
				.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = telephonyManager.getNetworkOperatorName();
            if (carrier == null) {
                carrier = "";
            }
        } catch (Exception er) {
            Log.e("VNG", "GetCarrierName Exception !!" + er.getMessage());
            er.printStackTrace();
        }

        return carrier;
    }

    private static String buildItemMac(List<ZaloPaymentItem> items) {
        // Each item contributes "id.name.price.quantity", with no separator between items. One
        // item with id score_5000, name "5000", price 5000 and quantity 1 gives
        // "score_5000.5000.5000.1". A null list gives an empty string.
        String itemsJson = "";
        if (items != null) {
            StringBuilder itemsStrBuilder = new StringBuilder(256);
            for (ZaloPaymentItem item : items) {
                itemsStrBuilder.append(item.itemID);
                itemsStrBuilder.append(".");
                itemsStrBuilder.append(item.itemName);
                itemsStrBuilder.append(".");
                itemsStrBuilder.append(item.itemPrice);
                itemsStrBuilder.append(".");
                itemsStrBuilder.append(item.itemQuantity);
            }
            itemsJson = itemsStrBuilder.toString();
        }
        return itemsJson;
    }

    private static String genPaymentMac(ZaloPaymentInfo info, String key) {
        /**
         * appId + appTransID + amount + itemsJson + appTime + description +
         * embedData
         */
        StringBuilder builder = new StringBuilder(256);
        // The fields are concatenated with no separators in the order listed above, and the hex
        // HMAC of that string, keyed with key, is returned. Any later change to amount or items
        // invalidates it, which is why launchZaloPay recomputes it after rewriting them.
        builder.append(info.appID).append(info.appTranxID).append(info.amount)
				.append(buildItemMac(info.items)).append(info.appTime).append(info.description)
				.append(info.embedData);
        return HMACHelper.HMacHexStringEncode(HMACHelper.HMACS.get(securityMode), key, builder.toString());
    }

    public static void submitAppUserData (String channel, String userId) {
        // Throttles submissions to one per 10 minutes (600000 ms). Calls inside the window are
        // dropped, not queued, and the timestamp moves only when a submission goes out.
        long newSubmitAppUserData =  new Date().getTime();
        Log.i("KVTM", "submitAppUserData => delta time: " + (newSubmitAppUserData-lastSubmitAppUserData));
        // Check each 10 minutes
        if (newSubmitAppUserData-lastSubmitAppUserData >= 10*60*1000) {
            Log.i("KVTM", "submitAppUserData => SUBMIT NEW");
            lastSubmitAppUserData = newSubmitAppUserData;
            // Passes userId first and channel second, the reverse of this method's own parameter
            // order.
            ZaloOAuth.Instance.submitAppUserData(userId, channel,
                "VNG", "utmSource", null);
        }
    }

    public static void launchZaloPay(final String transacId,
            final String description, final String embedData,
            final String mac, String appTime , long amount, int payment_type, final String secret_key, final int user_id)
    {
        Log.d("Zalo", "GooglePayHelper::launchGooglePlay() user_id=" + user_id);

        try {
            // Builds a fresh local payment info that shadows the static paymentInfo field, which
            // is left untouched.
            ZaloPaymentInfo paymentInfo = new ZaloPaymentInfo();
            // appTime arrives as a decimal string. A non-numeric value throws
            // NumberFormatException, which the outer catch logs, and no payment starts.
            paymentInfo.appTime = Long.parseLong(appTime);
            paymentInfo.appTranxID = transacId;
            paymentInfo.appID = AppInfo.appID;
            paymentInfo.amount = amount;
            paymentInfo.description = description;
            paymentInfo.embedData = embedData;
            paymentInfo.mac = mac;
            // The numeric user id becomes appUser as its decimal string; 42 becomes "42".
            paymentInfo.appUser = user_id + "";

            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.appTime:" + paymentInfo.appTime);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.appTranxID:" + paymentInfo.appTranxID);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.appID:" + paymentInfo.appID);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.amount:" + paymentInfo.amount);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.description:" + paymentInfo.description);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.embedData:" + paymentInfo.embedData);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.mac:" + paymentInfo.mac);
            Log.d("Zalo", "GooglePayHelper::nativeGetUserId() paymentInfo.appUser:" + paymentInfo.appUser);

            Log.e("Zalo", "Lan PaymentMethodType.ZING_CARD=" + payment_type);
            // SMS needs telephony and a carrier; otherwise let the user choose the method
            if ( (payment_type == PAYMENT_ZALO_SMS) && (isDeviceCanSendSMS()==false || getCarrierName().length() <= 0) ){
                // Only PAYMENT_ZALO_SMS is downgraded here. The SMS_5, SMS_10 and SMS_15 types
                // skip this check and always go to the SMS method.
                payment_type = -1;
                Log.e("Zalo", "Tuan PaymentMethodType.check=" + isDeviceCanSendSMS() + " --- mang:" + getCarrierName());
            }

            // The -1 path calls pay without a method type and with empty listener callbacks, so
            // completion, cancellation and SMS results are ignored there.
            if (payment_type == -1 ){
                ZaloPaymentService.Instance.pay(MainActivity.s_Activity, paymentInfo, new ZaloPaymentListener() {
                    @Override
                    public void onComplete(ZaloPaymentWraper response) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSMSCallBack(String appTranxId) {
                    }
                });
            } else {

            // Any type without a case below, such as a value above PAYMENT_ZALO_SMS_15, falls back
            // to ZING_CARD.
            ZaloPaymentService.PaymentMethodType methodtype;
            switch (payment_type) {
                case PAYMENT_ZALO_GOOGLE_WALLET:
                    methodtype = ZaloPaymentService.PaymentMethodType.GOOGLE_WALLET;
                    break;
                case PAYMENT_ZALO_SMS:
                    methodtype = ZaloPaymentService.PaymentMethodType.SMS;
                    break;
                case PAYMENT_ZALO_SMS_5:
                case PAYMENT_ZALO_SMS_10:
                case PAYMENT_ZALO_SMS_15:
                    methodtype = ZaloPaymentService.PaymentMethodType.SMS;
                    // The fixed SMS tiers replace the caller's amount and items. For example,
                    // PAYMENT_ZALO_SMS_10 sets amount 10000 and a single item score_10000 named
                    // "10000", priced 10000, with quantity 1.
                    int mAmount = 5000;
                    switch (payment_type) {
                        case PAYMENT_ZALO_SMS_5:
                            mAmount = 5000;
                            break;
                        case PAYMENT_ZALO_SMS_10:
                            mAmount = 10000;
                            break;
                        case PAYMENT_ZALO_SMS_15:
                            mAmount = 15000;
                            break;
                        default:
                            break;
                    }
                    paymentInfo.amount = mAmount;
                    // mAmount is always one of the positive tiers at this point, so the item list
                    // is always built.
                    if (mAmount > 0) {
                        paymentInfo.items = new ArrayList<ZaloPaymentItem>(1);
                        ZaloPaymentItem pItem = new ZaloPaymentItem();

                        pItem.itemID = "score_" + mAmount;
                        pItem.itemName = String.valueOf(mAmount);
                        pItem.itemPrice = mAmount;
                        pItem.itemQuantity = 1;
                        paymentInfo.items.add(pItem);
                    }
                    // The caller's mac covered the original amount and no items, so it is
                    // recomputed with secret_key over the rewritten fields before paying.
                    paymentInfo.mac = genPaymentMac(paymentInfo, secret_key);
                    break;
                case PAYMENT_ZALO_TELCO:
                    methodtype = ZaloPaymentService.PaymentMethodType.TELCO;
                    break;
                case PAYMENT_ZALO_ATM:
                    methodtype = ZaloPaymentService.PaymentMethodType.ATM;
                    break;
                case PAYMENT_ZALO_ZING_CARD:
                    methodtype = ZaloPaymentService.PaymentMethodType.ZING_CARD;
                    break;
                case PAYMENT_ZALO_ZING_XU:
                    methodtype = ZaloPaymentService.PaymentMethodType.ZING_XU;
                    break;
                case PAYMENT_ZALO_TELCO_VIETTEL:
                    methodtype = ZaloPaymentService.PaymentMethodType.TELCO_VIETTEL;
                    break;
                case PAYMENT_ZALO_TELCO_VINA:
                    methodtype = ZaloPaymentService.PaymentMethodType.TELCO_VINAPHONE;
                    break;
                case PAYMENT_ZALO_TELCO_MOBI:
                    methodtype = ZaloPaymentService.PaymentMethodType.TELCO_MOBI;
                    break;
                default:
                    methodtype = ZaloPaymentService.PaymentMethodType.ZING_CARD;
                    break;
            }

            // This listener only logs. Neither pay call reports a result back to native code.
            ZaloPaymentService.Instance.pay(MainActivity.s_Activity, methodtype, paymentInfo, new ZaloPaymentListener() {
                @Override
                public void onComplete(ZaloPaymentWraper response) {
                    // Success
                    Log.e("Zalo", "onComplete: ");
                }

                @Override
                public void onCancel() {
                    // canceled
                    Log.e("Zalo", "onCancel: ");
                }

                @Override
                public void onSMSCallBack(String message) {
                    Log.e("Zalo", "onSMSCallBack: ");
                }
            });
            }
        }
        catch (Exception e)
        {
            // Any exception thrown while building or starting the payment ends here and is only
            // logged.
            Log.e("Zalo", "ERROR: " + e.getMessage());
        }
        Log.d("Zalo", "~GooglePayHelper::launchGooglePlay()");
    }

    /*********** Native interface *********/
    private static native void nativeInit();
    private static native void nativeRequestAccessToken();
    public static native void nativeLogoutZalo();
    /**
     * Called by _loadFriend once paging reaches an empty page.
     */
    private static native void nativeFinishGetFriends(boolean isMochiRequest,
            boolean isFinish);
    private static native void nativeZaloUserInfo(String code, String userId,
            String userName, int[] zaloDName, String zaloAvatar);
    private static native void nativeReponseInviteZalo(int reponse, String msg);
    /**
     * Receives one friend per call, with the display name as code points and usingApp as 1 or 0.
     */
    private static native void nativeZaloReceiveFriend( String userId,
            String userName, int[] dName, int gender, String avatar,
			int usingApp);

    /**
     * Supplies the token that getAccessToken copies into accessToken. Every request built here
     * uses that copy.
     */
    public static native String nativeGetAccessToken();
    public static native String nativeGetUserId();

	/********** check status action *********/
	public static String checkStatus () {
		// Returns the stored user id, which is empty until a profile loads and after
		// clearUserInfo.
		return userId;
	}
	public static void loadFriend (int idx, int number) {
		Log.i("Zalo", "loadFriend()");
		// The token is refreshed before paging starts. The target is recorded, but _loadFriend is
		// called directly below rather than through onPostGetAccessToken.
		getAccessToken(authCode);

		AccessTokenTarget = ACCESS_TOKEN_TARGET_LOAD_FRIEND_LIST_MSG;
		m_numberGetFriend = number;
		m_page = idx;
		// The starting offset is the page index times the requested count, so idx 2 with number 20
		// starts at friend 40.
		m_LastIdxLoadFriend = m_page*m_numberGetFriend;

		for(int i = 0; i<friendList.size(); ++i) {
			friendList.set(i, null);
		}
		// The list is emptied so that friendList holds only friends fetched by this run.
		friendList.clear();
		_loadFriend();
	}

    public static void _loadFriend () {
            Log.i("Zalo", "> _loadFriend Zalo m_LastIdxLoadFriend: " + m_LastIdxLoadFriend);
            Log.i("Zalo", "> _loadFriend Zalo m_numberGetFriend: " + m_numberGetFriend);
            // Page size is capped at 50: a request for 30 fetches 30 per page, and a request for
            // 80 fetches 50.
            final int number_get = m_numberGetFriend < ZALO_MAX_NUMBER_FRIEND_PER_GET ?
                    m_numberGetFriend :
                    ZALO_MAX_NUMBER_FRIEND_PER_GET;
            // The callback can fire after this method returns, so the closing log line below may
            // appear before any friend is processed.
            ZaloOAuth.Instance.getFriendList(MainActivity.s_Activity, m_LastIdxLoadFriend, number_get, new ZaloOpenAPICallback() {
                public void onResult(JSONObject response) {

                    try {
                        JSONArray arrFriend = response.getJSONArray("result");
                        Log.i("Zalo", "> _loadFriend Zalo arrFriend Length:" + arrFriend.length());

                        UserProfile friend;

                        for (int i = 0; i < arrFriend.length(); ++i) {
                            JSONObject arrayElementObject = arrFriend.getJSONObject(i);

                            // Every friend field is read with getString, so a missing key throws
                            // JSONException. Control then jumps to the catch below, which drops
                            // the rest of the page and stops further paging.
                            String usingApp = arrayElementObject.getString("usingApp");

                            friend = new UserProfile();

                            String userId = arrayElementObject.getString("userId");
                            // Empty ids, names and avatars become "none", so native code never
                            // receives an empty string for them.
                            if (userId.equals("") || userId == null) {
                                userId = "none";
                            }
                            friend.setZaloId(userId);

                            String username = arrayElementObject.getString("userName");
                            if (username.equals("") || username == null) {
                                username = "none";
                            }
                            friend.setUsername(username);

                            String displayname = arrayElementObject.getString("displayName");
                            Log.i("Zalo", "> Lan _loadFriend Zalo displayname:" + displayname);
                            int[] zaloDName = new int[displayname.codePointCount(0, displayname.length())];

                            for (int z = 0; z < zaloDName.length; ++z) {
                                zaloDName[z] = displayname.codePointAt(displayname.offsetByCodePoints(0, z));
                            }
                            friend.setDisplayName(zaloDName);

                            // userGender arrives as a string and must parse as an integer.
                            // Otherwise NumberFormatException escapes the JSONException handler.
                            friend.setGender(Integer.parseInt(arrayElementObject.getString("userGender")));

                            String avatar = arrayElementObject.getString("avatar");
                            if (avatar.equals("") || avatar == null) {
                                avatar = "none";
                            }
                            friend.setAvatar(avatar);

                            // Only the exact string "false" counts as not using the app. Any other
                            // value, including "0", counts as using it.
                            if (usingApp.equals("false")) {
                                friend.setUsingApp(false);
                            }
                            else {
                                friend.setUsingApp(true);
                            }
                            friendList.add(friend);

                            // call to native
                            int usingAppValue;
                            if (friend.isUsingApp()) {
                                usingAppValue = 1;
                            } else {
                                usingAppValue = 0;
                            }
                            // Each friend is forwarded to native code as soon as it is parsed,
                            // before the remaining pages load.
                            nativeZaloReceiveFriend(friend.getZaloId(),
                                    friend.getUsername(), friend.getDisplayName(),
                                    friend.getGender(), friend.getAvatar(),
                                    usingAppValue);
                        }

                        // An empty page ends paging: the offset becomes the number of friends
                        // collected, and native code is told that fetching finished.
                        if (arrFriend.length() == 0) {
                            m_LastIdxLoadFriend = friendList.size();
                            nativeFinishGetFriends(false, false);
                            Log.i("Zalo", "public static void _loadFriend() 0 ");
                        }
                        else {
                            // A non-empty page increments m_page first and requests the next page
                            // recursively. With idx 0 and number 30, the offsets go 0, 30, 60
                            // until a page comes back empty.
                            m_LastIdxLoadFriend = ++m_page * number_get;
                            _loadFriend();
                            Log.i("Zalo", "public static void _loadFriend() 1 ");
                        }
                    } catch (JSONException e) {
                        // A response without a result array is read as an error object. An error
                        // of -10109 restarts authorization through OAuthorizeZalo; any other code
                        // shows the server message in a toast.
                        try {
                            Log.i("Zalo", e.getMessage());
                            int arr_err = response.getInt("error");
                            if (arr_err == -10109) {
                                Log.e("Zalo", "arr_err=" + arr_err);
                                MainActivity activity = (MainActivity) MainActivity.s_Activity;
                                activity.OAuthorizeZalo();
                            } else {
                                Log.e("Zalo", "arr_err=" + arr_err);
                                Toast toast = Toast.makeText(MainActivity.s_Activity, response.getString("message"), 2);
                                toast.show();
                            }
                        } catch (JSONException e2) {
                            Log.i("Zalo Inner", e2.getMessage());
                        }
                    }
                }
            });
            Log.i("Zalo", "~_loadFriend()");
    }
    public static void SendFriendListToNative(){
        // Resends already collected friends to native code, at most m_numberGetFriend of them,
        // starting from the first. An empty list sends nothing.
        int num_return_friend = friendList.size();
        if (m_numberGetFriend< friendList.size()){
            num_return_friend  = m_numberGetFriend;
        }
        for (int i=0; i< num_return_friend; i++){
                    UserProfile friend = friendList.get(i);
                    // call to native
                    int usingAppValue;
                    if (friend.isUsingApp())
                       usingAppValue = 1;
                    else
                       usingAppValue = 0;
                    nativeZaloReceiveFriend(friend.getZaloId(),
                            friend.getUsername(), friend.getDisplayName(),
                            friend.getGender(), friend.getAvatar(),
                            usingAppValue);
        }
    }

    public static void getAccessToken(final String oauthCode) {
        Log.i("Zalo", "AppInfo::getAccessToken()");
        // The oauthCode argument is not used; the token always comes from native code. The call is
        // synchronous, so accessToken is current as soon as this returns.
        accessToken = nativeGetAccessToken();
        Log.i("Zalo", "AppInfo::getAccessToken() accessToken:" + hideToken(accessToken));
        accessTokenExpire = new Time();
        accessTokenExpire.setToNow();
	}

    public static void onPostGetAccessToken () {
        Log.e("Zalo", "onPostGetAccessToken Start()");
        // Runs the action chosen by whichever entry point set AccessTokenTarget.
        // ACCESS_TOKEN_TARGET_LOAD_FRIEND_LIST_PHOTO and an unset value fall to default and do
        // nothing.
        switch (AccessTokenTarget) {
            case ACCESS_TOKEN_TARGET_LOAD_FRIEND_LIST_MSG:
			    _loadFriend();
			break;

            case AppInfo.ACCESS_TOKEN_TARGET_SEND_LINK:
                _sendLink();
            break;

            case ACCESS_TOKEN_TARGET_SEND_MSG:
                // Sends from the stored userId to the sendTo and message stored by sendMessage.
                _sendMessageSingle(userId, sendTo, message);
                break;

            case AppInfo.ACCESS_TOKEN_TARGET_SEND_PHOTO_FEED: {
                Log.i("Zalo", "onPostGetAccessToken ACCESS_TOKEN_TARGET_SEND_PHOTO_FEED()");
                _uploadPhoto();
                break;
            }

            case AppInfo.ACCESS_TOKEN_TARGET_LOAD_PROFILE: {
                Log.i("Zalo", "onPostGetAccessToken ACCESS_TOKEN_TARGET_LOAD_PROFILE()");
                getProfile();
                break;
            }

            default:
			break;
        }
	}

    public static void getProfileThroughWraper () {
        Log.i("Zalo", "AppInfo::getProfileThroughWraper()");

        // The token is appended raw to the profile URL, and the request is a POST with no body
        // parameters.
        String sns_request =
                URL_ZALO_SEND_GET_PROFILE_TEMPLATE + AppInfo.accessToken;
        Log.i("Zalo", "> sns_request (cache): " + hideToken(sns_request));

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(sns_request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.i("Zalo", "> getProfileThroughWraper::onSuccess : Server response: " + response);
                    // Unlike getProfile, this reads the fields from the top level of the response
                    // instead of a result object. It does not store the user id in userId, and it
                    // calls native code even when authCode or avatar is empty.
                    JSONObject jsonResult = new JSONObject(response);
                    String zaloId = jsonResult.getString("userId");
                    Log.i("Zalo", "- zaloId: " + zaloId);
                    AppInfo.userName = jsonResult.getString("userName");
                    Log.i("Zalo", "- name: " + AppInfo.userName);
                    if (AppInfo.userName.equals("")) {
                        AppInfo.userName = "default_zaloname"; 
                    }
                    AppInfo.displayName = jsonResult.getString("displayName");
                    Log.i("Zalo", "- displayName: " + AppInfo.displayName);
                    // Same code-point conversion as getProfile. An empty display name gives an
                    // empty array here instead of null.
                    int[] zaloDName = new int[AppInfo.displayName.codePointCount(0, AppInfo.displayName.length())];

                    for (int i = 0; i < zaloDName.length; ++i) {
                        zaloDName[i] = AppInfo.displayName.codePointAt(AppInfo.displayName.offsetByCodePoints(0, i));
                    }
                    AppInfo.avatar = jsonResult.getString("avatar");
                    Log.d("Zalo", "- avatar: " + AppInfo.avatar);

                    AppInfo.nativeZaloUserInfo(
                        AppInfo.authCode,
                        zaloId,
                        AppInfo.userName,
                        zaloDName,
                        AppInfo.avatar
                    );

                } catch (JSONException e) {
                    Log.i("Zalo", e.getMessage());
                }
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged, and native code receives no profile.
                Log.i("Zalo", "ERROR: Failed to get getProfileThroughWraper. statusCode: " + statusCode);
            }
		});
    }

    public static void FeedPhotoResponse ( boolean response ){
        Log.i("Zalo", "FeedPhotoResponse success="+ response);
        // Maps the boolean to the OK or ERROR status, always with the share type.
        if (response)
            FacebookFunc.NativeResponseFromFB(ZALO_LOGIN_RETURN_TYPE_SHARE, ZALO_LOGIN_RETURN_STATUS_OK);
        else{
            FacebookFunc.NativeResponseFromFB(ZALO_LOGIN_RETURN_TYPE_SHARE, ZALO_LOGIN_RETURN_STATUS_ERROR);
        }
    }

    public static void FeedPhotoWithUrl(final String mess, final String href, final String imgUrl) {
        // Stores the message and link for _sendPhotoFeed, clears the photo buffer, marks the flow
        // as a feed share and starts the image GET. No upload happens in this method.
        Log.i("Zalo", "1111 FeedPhotoWithUrl() mess="+mess+" imgUrl="+imgUrl);
        getAccessToken(authCode);
        hrefLink = href;
        message = mess;
        photoData = null;
        photoDataLen = 0;
                scene = ZALO_HTTP_REQUEST_TYPE_FEED;
                FBHTTPCLIENT.SendGetRequest(imgUrl);
    }

    public static void SendMessageImg(final String mess, final String listFriend, final String imgUrl) {
        Log.i("Zalo", "1111 FeedPhotoWithUrl() mess="+mess+" imgUrl="+imgUrl);
        getAccessToken(authCode);
        message = mess;
        photoData = null;
        photoDataLen = 0;
        scene = ZALO_HTTP_REQUEST_TYPE_PHOTO;
        // The friend list is semicolon-separated, so "111;222" yields two recipients, and
        // _sendPhoto later sends one message to each id.
        m_ListFriendSendMess = listFriend.split(";");
                FBHTTPCLIENT.SendGetRequest(imgUrl);
    }

    public static void uploadPhoto() {
        Log.e("Zalo", "uploadPhoto()");
        // Sets the target and then dispatches synchronously, so _uploadPhoto runs before this
        // method returns. photoData must be filled before this call.
        AccessTokenTarget = AppInfo.ACCESS_TOKEN_TARGET_SEND_PHOTO_FEED;
        getAccessToken(authCode);
        onPostGetAccessToken();
	}

    public static void loadProfileInfo () {
        Log.i("Zalo", "loadProfileInfo()");
        // Same synchronous pattern. getProfile then posts its SDK request to the UI thread and
        // returns.
        AppInfo.AccessTokenTarget = ACCESS_TOKEN_TARGET_LOAD_PROFILE;
        getAccessToken(AppInfo.authCode);
        onPostGetAccessToken();
    }

    public static void _uploadPhoto() {
        // Fetches the token again, so this method works whether it is called directly or through
        // onPostGetAccessToken.
        getAccessToken(authCode);
        Log.i("Zalo", "_uploadPhoto()");
        Log.i("Zalo", "_uploadPhoto() AppInfo.accessToken=" + hideToken(AppInfo.accessToken));
        String req = URL_ZALO_UPLOAD_TEMPLATE;

        RequestParams params = new RequestParams();
        params.put("accessTok", AppInfo.accessToken);
        params.put("appid", AppInfo.appID.toString());
        params.put("act","image");
        ByteArrayInputStream photoStream = new ByteArrayInputStream(photoData);
        // Sent as a multipart part named upload with file name photo.jpg, next to the accessTok,
        // appid and act form fields.
        params.put("upload", photoStream, "photo.jpg");
        Log.i("Zalo", "_uploadPhoto() req=" + req);
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.post(req, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess ( String response){
                                Log.i("Zalo", "> uploadPhoto Zalo Response: " + response);
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // The result string becomes photoId. A response without it
                                    // reports a share error and skips sending.
                                    photoId = jsonObj.getString("result");
                                } catch (JSONException e) {
                                    Log.e("Zalo", e.getMessage());
                                    FacebookFunc.NativeResponseFromFB(ZALO_LOGIN_RETURN_TYPE_SHARE, ZALO_LOGIN_RETURN_STATUS_ERROR);
                                    return;
                                }
                                Log.i("Zalo", "> onSuccess photoId: " + photoId + " AppInfo.scene=" + AppInfo.scene);
                                // send photo
                                if (scene == ZALO_HTTP_REQUEST_TYPE_PHOTO) {
                                    _sendPhoto();
                                } else if (scene == ZALO_HTTP_REQUEST_TYPE_FEED) {
                                    _sendPhotoFeed();
                                }
                            }

                            @Override
                            public void onFailure ( int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                                String msg = "onFailure method is run... :( statusCode=" + statusCode;
                                Log.e("Zalo", msg);
                                FacebookFunc.NativeResponseFromFB(ZALO_LOGIN_RETURN_TYPE_SHARE, ZALO_LOGIN_RETURN_STATUS_ERROR);
                            }
                        });

        Log.i("Zalo", "~uploadPhoto()");
    }

    public static void sendLink() {
        // Same pattern as uploadPhoto, so _sendLink runs before this returns.
        AppInfo.AccessTokenTarget = AppInfo.ACCESS_TOKEN_TARGET_SEND_LINK;
        getAccessToken(AppInfo.authCode);
        onPostGetAccessToken();
    }

	public static void _sendLink() {
        Log.i("Zalo", "AppInfo::sendLink()");

        // encode text
        String msg = "";
        String link = "";
        String linktitle = "";
        String linkdes = "";
        String linkthumb = "";
        try {
            // The one-argument URLEncoder.encode uses the platform default charset, unlike the
            // UTF-8 calls elsewhere in this class.
            msg = java.net.URLEncoder.encode(AppInfo.message);
            link = java.net.URLEncoder.encode(URL_APP);
            linktitle = java.net.URLEncoder.encode("Mochi - Game dễ thương nhất Zalo");
            linkdes = java.net.URLEncoder.encode(AppInfo.message);
            linkthumb = java.net.URLEncoder.encode(URL_MOCHI_LOGO);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // fromuid and touid are both the signed-in user, so the link goes to the user's own feed.
        // The message serves as both the text and the link description.
        String req = String.format(
                URL_ZALO_SEND_LINK_FEED_TEMPLATE, // LINK PREVIEW
                String.valueOf(AppInfo.appID),
                AppInfo.accessToken,
                AppInfo.userId,
                AppInfo.userId,
                msg,
                link,
                linktitle,
                linkdes,
                linkthumb
        );

        Log.i("Zalo", hideToken(req));
        AsyncHttpClient client = new AsyncHttpClient();
        // The response is only logged. No result reaches native code for links.
        client.get(req, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                Log.i("Zalo", "> Zalo Response: " + jsonObj.getString("errorCode"));
            } catch (Exception e) {
                Log.i("Zalo", "> Zalo Exception: " + e);
            }
            }
        });

        Log.i("Zalo", "~AppInfo::sendLink()");
    }

    public static void _sendPhoto() {
		Log.i("Zalo", "AppInfo::_sendPhoto()");
        Log.i("Zalo", "> sendPhoto photoId : " + photoId);

                    // A null recipient list sends nothing and reports nothing.
                    if (m_ListFriendSendMess!= null) {
                        for (int i =0; i< m_ListFriendSendMess.length;i++) {
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Call ZA API
                            String req = String.format(
                                    URL_ZALO_SEND_PHOTO_TEMPLATE,
                                    String.valueOf(AppInfo.appID),
                                    AppInfo.accessToken,
                                    AppInfo.userId,
                                    URLEncoder.encode(m_ListFriendSendMess[i]),
                                    java.net.URLEncoder.encode(AppInfo.message),
                                    AppInfo.photoId
                            );

                            Log.i("Zalo", hideToken(req));

                            client.get(req, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    int error_code =1;
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        error_code = jsonObj.getInt("error");
                                        // Every recipient's response calls FeedPhotoResponse, so
                                        // native code gets one share result per recipient rather
                                        // than one overall.
                                        AppInfo.FeedPhotoResponse(error_code==0);

                                    } catch (Exception e) {
                                        Log.i("Zalo", "> Zalo Exception: " + e);
                                        AppInfo.FeedPhotoResponse(false);
                                    }
                                }
                            });
                        }
                        Log.i("Zalo", "~AppInfo::_sendPhoto()");
                    }
	}

    public static void sendInviteMessage (final String id_list_val, final String message, final String url) {
        try {
        AsyncHttpClient client = new AsyncHttpClient();
        // The id list is stored statically so that the success callback can read the first
        // recipient. A later invite sent before this response arrives replaces it.
        friendIdList = id_list_val;
        Log.i("Zalo", "sendInviteMessage URL_ZALO_SEND_INVITE_MESSAGE_TEMPLATE:" + URL_ZALO_SEND_INVITE_MESSAGE_TEMPLATE);
        Log.i("Zalo", "sendInviteMessage AppInfo.appID:" + AppInfo.appID);
        Log.i("Zalo", "sendInviteMessage AppInfo.accessToken:" + hideToken(AppInfo.accessToken));
        Log.i("Zalo", "sendInviteMessage AppInfo.friendIdList:" + id_list_val);
        Log.i("Zalo", "sendInviteMessage AppInfo.userId:" + AppInfo.userId);
        // The id list goes in unencoded, so its semicolons reach the server as written, while the
        // message and url are encoded as UTF-8.
        final String req = String.format(
                URL_ZALO_SEND_INVITE_MESSAGE_TEMPLATE,
                AppInfo.appID.toString(),
                AppInfo.accessToken,
                AppInfo.userId,
                AppInfo.friendIdList,
                URLEncoder.encode(message, "UTF-8"),
                URLEncoder.encode(url, "UTF-8")
        );
        Log.i("Zalo", "sendInviteMessage req:" + hideToken(req));

                        client.get(req, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    Log.i("Zalo", "> Lan Zalo Response: " + jsonObj.toString());
                                    Log.i("Zalo", "> Lan Zalo friendIdList: " + AppInfo.friendIdList);

                                    String[] friend_list_arr = AppInfo.friendIdList.split(";");
                                    Log.i("Zalo", "> Lan Zalo friend_list_arr[0]: "+ friend_list_arr[0]);
                                    // No entry for the first recipient means the invite failed
                                    if (jsonObj.isNull(friend_list_arr[0])) {
                                        int reponse = Integer.parseInt(jsonObj.getString("error"));
                                        String message = jsonObj.getString("message");
                                        Log.i("Zalo", "> Lan Zalo Response code: " + reponse);
                                        Log.i("Zalo", "> Lan Zalo Response msg: " + message);
                                        nativeReponseInviteZalo(reponse, message);
                                    } else {
                                        // Success is reported as code 0 with a single-space
                                        // message.
                                        nativeReponseInviteZalo(0, " ");
                                    }

                                } catch (Exception e) {
                                    Log.e("Zalo", "> Lan Zalo Exception: " + e);
                                    // A response that cannot be parsed, or that lacks error or
                                    // message when the check fails, is reported as -1.
                                    nativeReponseInviteZalo(-1, " ");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] responseBody, Throwable error) {
                                Log.e("Zalo", "> Lan Zalo Response: "+ statusCode );
                                // HTTP failures pass the status code itself to native code as the
                                // response code.
                                nativeReponseInviteZalo(statusCode, " ");

                            }
                        });
        Log.i("Zalo", "~AppInfo::sendInviteMessage()");
        } catch (Exception e) {
                Log.i("Zalo", "sendInviteMessage Exception:" + e);
        }

    }

    public static void _sendPhotoFeed() {
        Log.i("Zalo", "AppInfo::_sendPhotoFeed()");

        Log.i("Zalo", "> _sendPhotoFeed sendPhoto photoId : " + photoId);
        // Call ZA API
        String msg = "";
        try {
            // The message is wrapped in an anchor to hrefLink and then UTF-8 encoded. With
            // hrefLink "h" and message "Hi", the text before encoding is <a href="h">Hi</a>.
            msg = java.net.URLEncoder.encode("<a href=\"" + hrefLink + "\">" + message + "</a>", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts to the user's own feed, with the photoId from the preceding upload.
        String req = String.format(
                URL_ZALO_SEND_PHOTO_FEED_TEMPLATE,
                String.valueOf(AppInfo.appID),
                AppInfo.accessToken,
                AppInfo.userId,
                AppInfo.userId,
                msg,
                photoId
        );

        Log.i("Zalo", "_sendPhotoFeed:" + hideToken(req));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(req, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Log.i("Zalo", "jsonObj.toString()=" + jsonObj.toString());
                    int error_code = jsonObj.getInt("error");
                    // An error value of 0 means success. Any other value, or an unparsable
                    // response, is reported as a share error.
                    FeedPhotoResponse(error_code==0);
                } catch (Exception e) {
                    Log.i("Zalo", "> Zalo Exception: " + e);
                    FeedPhotoResponse(false);
                }
            }
        });

        Log.i("Zalo", "~AppInfo::_sendPhotoFeed()");
    }

    public static void _sendMessageSingle(String from, String to, String message) {
        // encode text
        String msg = "";
        try {
            // The anchor points to the store URL, and the trailing space after it is part of the
            // encoded text.
            msg = java.net.URLEncoder.encode("<a href=\"" + AppInfo.URL_APP_STORE_URL + "\">" + message + "</a> ", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();

        String req = String.format(
                URL_ZALO_SEND_MESSAGE_TEMPLATE,
                String.valueOf(AppInfo.appID),
                AppInfo.accessToken,
                from,
                to,
                msg
        );
        Log.i("Zalo", hideToken(req));
        client.get(req, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // errorCode is read only for logging. A missing key is caught and logged, and
                    // no result reaches native code.
                    Log.i("Zalo", "> Zalo Response: " + jsonObj.getString("errorCode"));
                } catch (Exception e) {
                    Log.i("Zalo", "> Zalo Exception: " + e);
                }
            }
        });
    }

    public static void sendMessage (String from, String to, String message) {
        // The from argument is not used. onPostGetAccessToken sends from the stored userId to
        // sendTo.
        sendTo = to;
        AppInfo.message = message;
        AppInfo.AccessTokenTarget = ACCESS_TOKEN_TARGET_SEND_MSG;
        getAccessToken(AppInfo.authCode);
        onPostGetAccessToken();
    }

    /**
     * Sends immediately without refreshing the token, so whatever accessToken holds is used and
     * getAccessToken must have run first.
     */
    public static void sendMessageMulti (String from, List<String> to, String message) {
        // encode text
        String msg = "";
        try {
            msg = java.net.URLEncoder.encode("<a href=\"" + AppInfo.URL_APP_STORE_URL + "\">" + message + "</a> ", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One request per recipient, all with the same encoded text. An empty list sends nothing.
        for (int i = 0; i < to.size(); ++i) {
            AsyncHttpClient client = new AsyncHttpClient();
            String req = String.format(
                    URL_ZALO_SEND_MESSAGE_TEMPLATE,
                    String.valueOf(AppInfo.appID),
                    AppInfo.accessToken,
                    from,
                    to.get(i),
                    msg
            );
            Log.i("Zalo", hideToken(req));
            client.get(req, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        Log.i("Zalo", "> Zalo Response: " + jsonObj.getString("errorCode"));
                    } catch (Exception e) {
                        Log.i("Zalo", "> Zalo Exception: " + e);
                    }
                }
            });
        }
    }

    public static void clearUserInfo() {
        // Resets the session identity only. friendList, pending share data, accessTokenExpire and
        // lastSubmitAppUserData keep their values.
        accessToken = "";
        userId      = "";
        authCode    = "";
        userName    = "";
        displayName = "";
        avatar      = "";
    }
}
