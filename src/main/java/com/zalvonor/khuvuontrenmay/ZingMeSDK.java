/*
 * Wraps one Zing Me SDK session behind a lazily created singleton. The constructor builds a config
 * from fixed app settings, one ZME_Base, and the Me, User, Photo and Social API objects, all built
 * on that base. Session calls go straight to the base, while each API call is wrapped so that a
 * thrown exception is logged under TAG and not rethrown to the caller. ZingFunc reaches the SDK
 * only through getInstance().
 */
package com.zalvonor.khuvuontrenmay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Config;
import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Environment;
import com.android.zing.api.ZME_ASyncGraphAPI;
import com.android.zing.api.ZME_Me;
import com.android.zing.api.ZME_Photo;
import com.android.zing.api.ZME_Social;
import com.android.zing.api.ZME_User;
import com.android.zing.lang.LanguageEnum;

import java.io.File;
import java.util.List;

public class ZingMeSDK {

    private static String TAG = "ZingMeSDK";
    private static ZingMeSDK mInstance = null;
    private final String appName = "khuvuontrenmay";
    private final String appId = "YOUR_APP_ID";
    private final String appSecret = "YOUR_APP_SECRET";
    private final boolean isFullScreen = true;
    private final ZME_Environment env = ZME_Environment.PRODUCTION;
    private ZME_Config mConfig;
    private ZME_Base mZme;
    private ZME_Me mAsyncMe;
    private ZME_User mAsyncUser;
    private ZME_Photo mAsyncPhoto;
    private ZME_Social mAsyncSocial;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares one session and one language setting.
     */
    public static ZingMeSDK getInstance() {
        if (mInstance == null)
            mInstance = new ZingMeSDK();
        return mInstance;
    }

    public ZingMeSDK() {
        // If any step throws, the trace is printed and construction still completes, leaving the
        // fields after the failing step null; later calls through them would then throw
        // NullPointerException.
        try {
            mConfig = new ZME_Config(appName, appId, appSecret, env,
                    isFullScreen,
                    true);

            // Every API object below is built on this one base, so they share its session.
            mZme = new ZME_Base(mConfig);
            mAsyncMe = new ZME_Me(mZme);
            mAsyncUser = new ZME_User(mZme);
            mAsyncPhoto = new ZME_Photo(mZme);
            mAsyncSocial = new ZME_Social(mZme);
            // The language starts as Vietnamese; setLang can change it later.
            mZme.setLanguage(LanguageEnum.VI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ZME_Base getZME_Base() {
        return mZme;
    }

    public ZME_Me getZME_Me() {
        return this.mAsyncMe;
    }

    public ZME_User getZME_User() {
        return this.mAsyncUser;
    }

    public ZME_Photo getZME_Photo() {
        return this.mAsyncPhoto;
    }

    public ZME_Social getZME_Social() {
        return this.mAsyncSocial;
    }

    /**
     * Falls back to VI whenever the base throws, including when it is null after a failed
     * construction.
     */
    public LanguageEnum getCurrentLang() {
        LanguageEnum ret = LanguageEnum.VI;
        try {
            ret = getZME_Base().getCurrentLang();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Any exception is swallowed without logging.
     */
    public void setLang(LanguageEnum lang) {
        try {
            getZME_Base().setLanguage(lang);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the API wrappers, the session methods call mZme with no try block, so their
     * exceptions reach the caller.
     */
    public boolean isSessionValid(Context ctx) {
        return mZme.isSessionValid(ctx);
    }

    public void authorize(final Activity activity, final String state,
            final ZME_DialogListener listener) {
        mZme.authorize(activity, state, listener);
    }

    public void authorizeWithSSO(final Activity activity,
            final String state, final ZME_DialogListener listener) {
        mZme.authorizeWithSSO(activity, state, listener);
    }

    public void authorizeCallback(final Activity activity,
            final int requestCode, final int resultCode, final Intent data) {
        mZme.authorizeCallback(activity, requestCode, resultCode, data);
    }

    public void logout(final Context ctx) {
        mZme.logout(ctx);
    }

    /**
     * fields is a comma-separated list of profile keys, as ZingFunc passes it; the result arrives
     * asynchronously through listener.
     */
    public void getMeInfo(Context ctx, String fields,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Me().getInfo(ctx, fields, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in getMeInfo", ex);
        }
    }

    public void getMeFriends(Context ctx, ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Me().getFriends(ctx, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in getMeFriends", ex);
        }
    }

    public void isFanOf(Context ctx, String fanpage,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Me().isFanOf(ctx, fanpage, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in isFanOf", ex);
        }
    }

    /**
     * Requests all given uids in one call; FriendInfoRequestListener expects the result as a
     * JSONArray of profiles.
     */
    public void getUserInfo(Context ctx, List<Integer> uids, String fields,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_User().getInfo(ctx, uids, fields, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in getUserInfo", ex);
        }
    }

    /**
     * The two overloads differ only in taking a File or a path; this one reads mAsyncPhoto
     * directly, the same object getZME_Photo returns.
     */
    public void uploadPhoto(Context ctx, File photoFile, String description,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            mAsyncPhoto.uploadPhoto(ctx, photoFile, description, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in uploadPhoto with file", ex);
        }
    }

    public void uploadPhoto(Context ctx, String filePath, String description,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Photo().uploadPhoto(ctx, filePath, description, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in uploadPhoto with filePath", ex);
        }
    }

    // Social

    public void invite(Context ctx, int friendID, String link, String state,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            // state is passed through with the request; ZingFunc.sendInviteRequest uses one
            // timestamp for every invite in a batch.
            getZME_Social().invite(ctx, friendID, link, state, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in invite", ex);
        }
    }

    /**
     * share and post take the same story fields; post adds useLargeImageTemplate.
     */
    public void share(Context ctx, String name, String title,
            String description, String urlImg, String titleLink,
            String actionLink, String state, ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Social().share(ctx, name, title, description, urlImg,
                    titleLink, actionLink, state, listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in invite", ex);
        }
    }

    public void post(Context ctx, String name, String title,
            String description, String urlImg, String titleLink,
            String actionLink, String state, boolean useLargeImageTemplate,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Social().post(ctx, name, title, description, urlImg,
                    titleLink, actionLink, state, useLargeImageTemplate,
                    listener);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in invite", ex);
        }
    }

    public void ir_onreceive(Context ctx, Intent intent) {
        try {
            // Hands a received Intent to the base; an exception is logged and not rethrown.
            getZME_Base().ir_onreceive(ctx, intent);
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception in ir_onreceive", ex);
        }
    }

    /**
     * An overload taking a Context, not an override of Object.finalize, so it runs only when
     * called explicitly; it calls the static ZME_Base.finalize and swallows any exception.
     */
    public void finalize(Context context) {
        try {
            ZME_Base.finalize(context);
        } catch (Exception e) {

        }
    }
}
