/*
 * Tests the Zalo bridge AppInfo under Robolectric. Each test starts MainActivity, whose onCreate
 * initialises AppInfo, then drives AppInfo's static calls. It checks two recorded lists: the lines
 * the engine receives in Engine.calls and the HTTP requests kept in ZaloApiServer.requests.
 * Answers come asynchronously, so they are awaited with Engine.await, which runs the main looper
 * until enough matching lines arrive or 15 seconds pass. Both lists are static, so setup clears
 * them after the activity starts.
 */
package com.zalvonor.khuvuontrenmay.Zalo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.zalvonor.khuvuontrenmay.MainActivity;
import com.zing.zalo.zalosdk.payment.direct.HMACHelper;

import host.Engine;
import host.ZaloApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZaloJobsTest {

    /**
     * This is the tail of an expected nativeZaloUserInfo line after the auth code: user id,
     * username, display name and avatar, joined by ", ". The display name reaches the engine as
     * code points, and Engine.called prints it back as text.
     */
    private static final String USER_INFO = ", 1001, lan.zalo, Lan Nguyễn, http://avatar.example/zalo/1001.png)";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void startGame() throws Exception {
        // start() creates the server only while none exists, so every test after the first reuses
        // the same server and port.
        ZaloApiServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing here keeps out the lines from MainActivity's start, such as the two nativeInit
        // calls, and the requests left by earlier tests.
        Engine.calls.clear();
        ZaloApiServer.requests.clear();
    }

    @After
    public void defaultAccounts() {
        // The property is cleared again here in case a test failed between setting and clearing it
        // in signInWithoutZaloAccount.
        System.clearProperty("stubs.accounts");
    }

    /**
     * Signs in and then empties the engine list, so later assertions only see what the call under
     * test sends.
     */
    private void signIn() {
        activity.OAuthorizeZalo();
        Engine.calls.clear();
    }

    /**
     * Points stubs.accounts at a temporary file that holds only a zingme section, so this sign-in
     * runs with no Zalo account. The property is cleared right after, so later calls see the
     * default accounts again.
     */
    private void signInWithoutZaloAccount() throws Exception {
        File noZalo = folder.newFile();
        Files.write(noZalo.toPath(), "{\"zingme\": {}}".getBytes("UTF-8"));
        System.setProperty("stubs.accounts", noZalo.getPath());
        activity.OAuthorizeZalo();
        System.clearProperty("stubs.accounts");
    }

    /**
     * Works like Engine.await but on the server's request lines. prefix is the method, the path
     * and the start of the query, for example "GET /message?act=text".
     */
    private static List<String> awaitServer(String prefix, int count) {
        return Engine.await(ZaloApiServer.requests, prefix, count);
    }

    @Test
    public void signInSendsUserInfoUntilCleared() throws Exception {
        // The first argument must equal the authCode that MainActivity's OAuth callback stored.
        activity.OAuthorizeZalo();
        List<String> info = Engine.await("nativeZaloUserInfo", 1);
        assertEquals("nativeZaloUserInfo(" + AppInfo.authCode + USER_INFO, info.get(0));
        // While signed in, checkStatus gives the user id.
        assertEquals("1001", AppInfo.checkStatus());
        assertEquals("lan.zalo Lan Nguyễn http://avatar.example/zalo/1001.png",
                AppInfo.getUserName() + " " + AppInfo.getDisplayName() + " " + AppInfo.getAvatar());

        // After clearUserInfo the four getters concatenate to "", so each returns an empty string
        // and not null, because a null would concatenate as "null".
        AppInfo.clearUserInfo();
        assertEquals("", AppInfo.getUserId() + AppInfo.getUserName() + AppInfo.getDisplayName() + AppInfo.getAvatar());
        Engine.calls.clear();
        // With no Zalo account, the sign-in must send nothing at all to the engine.
        signInWithoutZaloAccount();
        assertTrue(Engine.calls.isEmpty());
    }

    @Test
    public void friendsLoadAcrossPagesAndSignInFirstWhenSignedOut() throws Exception {
        // signInWithoutZaloAccount has already restored the default accounts, so the sign-in that
        // loadFriend starts while signed out succeeds and sends the user info.
        signInWithoutZaloAccount();
        AppInfo.loadFriend(0, 2);
        assertTrue(Engine.await("nativeZaloUserInfo", 1).get(0).endsWith(USER_INFO));

        Engine.calls.clear();
        // The page size is 2 but three friends are awaited, so loading is expected to go on past
        // the first page. The finish line comes last, and m_LastIdxLoadFriend ends at 3, the
        // number of friends received.
        AppInfo.loadFriend(0, 2);
        List<String> friends = Engine.await("nativeZaloReceiveFriend", 3);
        // The friend line carries id, username, display name, gender, avatar, and usingApp as an
        // int.
        assertEquals("nativeZaloReceiveFriend(2001, minh.zalo, Minh Trần, 1, http://avatar.example/zalo/2001.png, 1)",
                friends.get(0));
        assertTrue(friends.get(2).startsWith("nativeZaloReceiveFriend(2003, tuan.zalo, Tuấn Phạm, 1,"));
        assertEquals("nativeFinishGetFriends(false, false)", Engine.calls.get(Engine.calls.size() - 1));
        assertEquals(3, AppInfo.m_LastIdxLoadFriend);

        Engine.calls.clear();
        // Resending the kept list must give exactly two engine lines, the second for id 2002.
        // Three friend lines would fail this.
        AppInfo.SendFriendListToNative();
        assertEquals(2, Engine.calls.size());
        assertTrue(Engine.calls.get(1).startsWith("nativeZaloReceiveFriend(2002, hoa.zalo, Hoa Lê, 2,"));
    }

    @Test
    public void inviteAnswersByItsFirstRecipient() {
        signIn();
        // Recipients are separated by semicolons. Both ids are friends, so the server answers 0
        // for each and the engine receives code 0.
        AppInfo.sendInviteMessage("2001;2002", "Come", "http://garden.example");
        assertEquals("nativeReponseInviteZalo(0,  )", Engine.await("nativeReponseInviteZalo", 1).get(0));

        Engine.calls.clear();
        // The unknown first recipient makes the server answer error -201 with a message naming it.
        // The engine gets both, even though the second id is a friend.
        AppInfo.sendInviteMessage("9999;2001", "Come", "http://garden.example");
        assertEquals("nativeReponseInviteZalo(-201, 9999 can't be invited)",
                Engine.await("nativeReponseInviteZalo", 1).get(0));
    }

    @Test
    public void feedPhotoIsDownloadedUploadedAndPushed() {
        signIn();
        // The image URL points at the test server, which serves it from a file. A successful post
        // gives result (1, 1) and exactly one pushfeed request.
        AppInfo.FeedPhotoWithUrl("My garden", "http://garden.example", AppInfo.HOST_ZALO_API + "/placeholder.png");
        assertEquals("NativeResponseFromFB(1, 1)", Engine.await("NativeResponseFromFB", 1).get(0));
        assertEquals(1, awaitServer("GET /social?act=pushfeed", 1).size());

        Engine.calls.clear();
        // The server answers 404 for a missing file, and the engine then expects result -2.
        AppInfo.FeedPhotoWithUrl("My garden", "http://garden.example", AppInfo.HOST_ZALO_API + "/missing.png");
        assertEquals("NativeResponseFromFB(1, -2)", Engine.await("NativeResponseFromFB", 1).get(0));
    }

    @Test
    public void photoMessageReachesEachFriend() {
        signIn();
        // Sending to two friends gives one (1, 1) result and one image request per recipient, each
        // with its own touid.
        AppInfo.SendMessageImg("My garden", "2001;2002", AppInfo.HOST_ZALO_API + "/placeholder.png");
        assertEquals(Arrays.asList("NativeResponseFromFB(1, 1)", "NativeResponseFromFB(1, 1)"),
                Engine.await("NativeResponseFromFB", 2));
        // List.toString joins the two request lines, so both touid values can be checked in one
        // string.
        String sent = awaitServer("GET /message?act=image", 2).toString();
        assertTrue(sent, sent.contains("&touid=2001&") && sent.contains("&touid=2002&"));
    }

    @Test
    public void linkAndMessagesReachTheServer() {
        signIn();
        // The message is URL-encoded in the query, so "&" becomes %26 and spaces become "+". A
        // link goes from the signed-in user to that same user.
        AppInfo.message = "Hi & bye";
        AppInfo.sendLink();
        assertTrue(awaitServer("GET /social?act=link", 1).get(0).contains("&fromuid=1001&touid=1001&message=Hi+%26+bye&"));

        // The text is expected inside an HTML link: "<a href" and ">Hello<" appear percent-encoded
        // in the query.
        AppInfo.sendMessage("1001", "2001", "Hello");
        List<String> texts = awaitServer("GET /message?act=text", 1);
        assertTrue(texts.get(0), texts.get(0).contains("&touid=2001&message=%3Ca+href") && texts.get(0).contains("%3EHello%3C"));

        // The count of 3 includes the earlier text request, so subList(1, 3) keeps only the two
        // sent to the list of friends.
        AppInfo.sendMessageMulti("1001", Arrays.asList("2002", "2003"), "Hello");
        String multi = awaitServer("GET /message?act=text", 3).subList(1, 3).toString();
        assertTrue(multi, multi.contains("&touid=2002&") && multi.contains("&touid=2003&"));
    }

    @Test
    public void profileThroughWrapperNeedsAToken() {
        // With an empty token the server answers 401, so no user info may reach the engine.
        AppInfo.accessToken = "";
        AppInfo.getProfileThroughWraper();
        // Waiting for the POST first makes sure the request was really made before the absence of
        // an answer is checked. The next await then runs its full 15 seconds and returns an empty
        // list.
        awaitServer("POST /sns/authorize/profiles", 1);
        assertTrue(Engine.await("nativeZaloUserInfo", 1).isEmpty());

        // After sign-in, getAccessToken with the stored auth code makes the same wrapper call
        // succeed.
        signIn();
        AppInfo.getAccessToken(AppInfo.authCode);
        AppInfo.getProfileThroughWraper();
        assertTrue(Engine.await("nativeZaloUserInfo", 1).get(0).endsWith(USER_INFO));
    }

    @Test
    public void smsPacksCarryAmountItemAndMacAndPlainSmsNeedsTelephony() {
        // The arguments are transaction id, description, embed data, mac, app time, amount,
        // method, key and app user. For the SMS_10 pack the amount argument 1 is replaced by
        // 10000, and one item, score_10000.10000.10000.1, is added.
        AppInfo.launchZaloPay("t1", "10000 xu", "e", "", "1700000000000", 1, AppInfo.PAYMENT_ZALO_SMS_10, "key", 7);
        // The expected mac is recomputed with HMAC-SHA256 under the same key over the payment's
        // values run together, so changing which values go in, or their order, changes it.
        String mac = HMACHelper.HMacHexStringEncode("HmacSHA256", "key",
                "0t110000score_10000.10000.10000.1170000000000010000 xue");
        assertEquals("pay method=SMS appID=0 appTranxID=t1 appUser=7 appTime=1700000000000 amount=10000"
                + " description=10000 xu embedData=e items=[score_10000.10000.10000.1] mac=" + mac, lastPayment());

        // Plain SMS without the telephony feature logs method=null.
        AppInfo.launchZaloPay("t2", "d", "e", "m", "1", 5000, AppInfo.PAYMENT_ZALO_SMS, "key", 7);
        assertTrue(lastPayment().startsWith("pay method=null "));

        // With telephony and an operator name, plain SMS logs method SMS. The amount 5000 passes
        // through, there are no items, and the given mac "m" is kept.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Viettel");
        AppInfo.launchZaloPay("t3", "d", "e", "m", "1", 5000, AppInfo.PAYMENT_ZALO_SMS, "key", 7);
        assertTrue(lastPayment().endsWith(" amount=5000 description=d embedData=e items=null mac=m"));
        assertTrue(lastPayment().startsWith("pay method=SMS "));
    }

    /**
     * Gives the newest message logged under ZaloPaymentService, and throws
     * IndexOutOfBoundsException if none was logged.
     */
    private static String lastPayment() {
        List<ShadowLog.LogItem> payments = ShadowLog.getLogsForTag("ZaloPaymentService");
        return payments.get(payments.size() - 1).msg;
    }

    @Test
    public void storeAnswersFromTheProductsTheEngineHandsIn() {
        // The three arrays are parallel and matched by index, so p4 maps to price 40 and p5 to the
        // fifth name.
        AppInfo.productIds = new String[] {"p1", "p2", "p3", "p4", "p5"};
        AppInfo.productPrices = new int[] {10, 20, 30, 40, 50};
        AppInfo.productNames = new String[] {"Seed", "Tree", "Pond", "Fence", "Barn"};
        assertEquals(40, AppInfo.getPrice("p4"));
        assertEquals("Barn", AppInfo.getProductName("p5"));
        // An id that is not in the list gives price -1 and an empty name.
        assertEquals(-1, AppInfo.getPrice("p9"));
        assertEquals("", AppInfo.getProductName("p9"));
    }

    @Test
    public void deviceTellsTelephonyAndCarrier() {
        // The SMS check follows the telephony system feature, and the carrier name is the network
        // operator name set on the shadow.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(AppInfo.isDeviceCanSendSMS());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(AppInfo.isDeviceCanSendSMS());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Mobifone");
        assertEquals("Mobifone", AppInfo.getCarrierName());
    }

    @Test
    public void appUserDataIsSubmittedAtMostOnceInTenMinutes() {
        // The second immediate call must log nothing new under ZaloOAuth.
        AppInfo.submitAppUserData("zalo", "1001");
        AppInfo.submitAppUserData("zalo", "1001");
        assertEquals(1, ShadowLog.getLogsForTag("ZaloOAuth").size());
        assertTrue(ShadowLog.getLogsForTag("ZaloOAuth").get(0).msg.startsWith("submitAppUserData userId=1001 channel=zalo "));

        // Moving the last submit time back by 10 * 60 * 1000 = 600000 ms makes the next call
        // submit and log again.
        AppInfo.lastSubmitAppUserData -= 10 * 60 * 1000;
        AppInfo.submitAppUserData("zalo", "1001");
        assertEquals(2, ShadowLog.getLogsForTag("ZaloOAuth").size());
    }
}
