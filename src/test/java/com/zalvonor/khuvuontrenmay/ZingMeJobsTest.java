/*
 * Tests the Zing ME bridge ZingFunc and ZingMeSDK under Robolectric. Each test starts
 * MainActivity, closes any open Zing ME session, and clears the engine list. Unlike the Zalo
 * tests, these read Engine.calls right after each call without awaiting, so they expect ZingFunc's
 * answers to reach the engine before the call returns. Answers collects SDK listener callbacks in
 * arrival order.
 */
package com.zalvonor.khuvuontrenmay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_ASyncGraphAPI;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zing.lang.LanguageEnum;

import host.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZingMeJobsTest {

    /**
     * This is the middle of an expected nativeZingInfoAccess line, after token and expiry: id 12,
     * username, display name, avatar, then the friend ids joined by colons. The date of birth and
     * ")" follow.
     */
    private static final String ME = ", 12, lan.nguyen, Lan Nguyễn, http://avatar.example/zing/12.png, null:34:56, ";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private final Answers answers = new Answers();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logging out first means every test starts with no open session, whatever an earlier test
        // left.
        ZingMeSDK.getInstance().logout(activity);
        Engine.calls.clear();
    }

    @After
    public void defaultAccounts() {
        System.clearProperty("stubs.accounts");
    }

    /**
     * Signs in and then empties the engine list, so later indexes count from the call under test.
     */
    private void signIn() {
        ZingFunc.HanldeLoginZingMe();
        Engine.calls.clear();
    }

    @Test
    public void signInSendsProfileAndFriendIdsAndClosesAnOpenSessionFirst() throws Exception {
        // Each sign-in is expected to add exactly one engine line, which is why the later checks
        // read indexes 1 and 2.
        ZingFunc.HanldeLoginZingMe();
        String first = Engine.calls.get(0);
        assertTrue(first, first.startsWith("nativeZingInfoAccess(") && first.endsWith(ME + "12/05/1990)"));

        // split(",")[0] is "nativeZingInfoAccess(" plus the token, so the second sign-in must
        // bring a new token.
        ZingFunc.HanldeLoginZingMe();
        String second = Engine.calls.get(1);
        assertNotEquals(first.split(",")[0], second.split(",")[0]);

        // This accounts file has no zingme section, so sign-in reports (5, 1) through
        // NativeResponseFromFB instead of the user info.
        File noZingMe = folder.newFile();
        Files.write(noZingMe.toPath(), "{\"zalo\": {}}".getBytes("UTF-8"));
        System.setProperty("stubs.accounts", noZingMe.getPath());
        ZingFunc.HanldeLoginZingMe();
        assertEquals("NativeResponseFromFB(5, 1)", Engine.calls.get(2));
    }

    @Test
    public void autoSignInNeedsAnOpenSessionAndSendsNoDob() {
        // With no open session the auto sign-in sends nothing.
        ZingFunc.autoZingLogin();
        assertTrue(Engine.calls.isEmpty());

        signIn();
        // With a session, the line ends right after the friend list, with no date of birth.
        ZingFunc.autoZingLogin();
        assertTrue(Engine.calls.get(0), Engine.calls.get(0).endsWith(ME + ")"));
    }

    @Test
    public void friendsProfilesReachEngineForKnownUidsThenFinishOnce() {
        signIn();
        // Ids are separated by colons. 99 is no friend and gets no line, so there are exactly two
        // friend lines and one finish line.
        ZingFunc.requestFriendZing("null:34:99:56");
        assertEquals(3, Engine.calls.size());
        // Friend lines carry id, username, nickname, gender -1, avatar and points 0.
        assertEquals("nativeZingReceiveFriend(34, minh.tran, Minh Trần, -1, http://avatar.example/zing/34.png, 0)",
                Engine.calls.get(0));
        assertTrue(Engine.calls.get(1).startsWith("nativeZingReceiveFriend(56, hoa.le, Hoa Lê,"));
        assertEquals("nativeZingFinishGetFriends(false, false)", Engine.calls.get(2));
    }

    @Test
    public void invitesAnswerForEachFriendAndNotForOthers() {
        signIn();
        // Here ids are separated by commas. Each known friend gets its own answer with code 0 and
        // JSON holding inviteid and "to". 99 gets none.
        ZingFunc.sendInviteRequest("34,99,56", "Come", "http://garden.example");
        assertEquals(2, Engine.calls.size());
        assertTrue(Engine.calls.get(0).startsWith("nativeReponseInviteZing(0, {\"inviteid\":"));
        assertTrue(Engine.calls.get(1).contains("\"to\":56"));
    }

    @Test
    public void reloadResendsFriendListAndSignOutReachesEngine() {
        signIn();
        // Reload while signed in resends the full sign-in line, date of birth included.
        ZingFunc.reloadFriendZing();
        assertTrue(Engine.calls.get(0).endsWith(ME + "12/05/1990)"));

        ZingFunc.RequestLogoutZing();
        assertEquals("nativeLogoutZing()", Engine.calls.get(1));
        // After sign-out, reload sends nothing, so the list stays at two lines.
        ZingFunc.reloadFriendZing();
        assertEquals(2, Engine.calls.size());
    }

    @Test
    public void graphCallsAnswerFromTheAccountAndNeedASession() throws Exception {
        ZingMeSDK sdk = ZingMeSDK.getInstance();
        // Without a session a graph call answers error -13.
        sdk.isFanOf(activity, "khuvuontrenmay", answers);
        assertEquals("error -13", answers.next());

        signIn();
        // The answer is true only for "khuvuontrenmay", in call order.
        sdk.isFanOf(activity, "khuvuontrenmay", answers);
        sdk.isFanOf(activity, "other", answers);
        assertEquals("true", answers.next());
        assertEquals("false", answers.next());

        // The upload answer reports the file's byte count, 7 here. A path that does not exist
        // answers error -1.
        File photo = folder.newFile("photo.png");
        Files.write(photo.toPath(), new byte[7]);
        sdk.uploadPhoto(activity, photo, "garden", answers);
        assertTrue(answers.next().endsWith(",\"size\":7}"));
        sdk.uploadPhoto(activity, photo.getPath() + ".missing", "garden", answers);
        assertEquals("error -1", answers.next());

        // share and post both answer with JSON carrying the title they were given.
        sdk.share(activity, "name", "My garden", "desc", "img", "link", "act", "s1", answers);
        sdk.post(activity, "name", "My farm", "desc", "img", "link", "act", "s2", true, answers);
        assertTrue(answers.next().contains("\"title\":\"My garden\""));
        assertTrue(answers.next().contains("\"title\":\"My farm\""));
    }

    @Test
    public void languageStartsVietnamese() {
        // A fresh SDK starts with Vietnamese, and setLang changes what getCurrentLang returns.
        assertEquals(LanguageEnum.VI, ZingMeSDK.getInstance().getCurrentLang());
        ZingMeSDK.getInstance().setLang(LanguageEnum.EN);
        assertEquals(LanguageEnum.EN, ZingMeSDK.getInstance().getCurrentLang());
    }

    @Test
    public void ssoSignInAnswersThroughOnActivityResultUntilFinalized() {
        ShadowActivity shadow = shadowOf(activity);
        // SSO starts an activity for result. receiveResult goes through
        // MainActivity.onActivityResult into authorizeCallback, which hands the state "s1" to
        // onComplete and opens a session.
        ZingMeSDK.getInstance().authorizeWithSSO(activity, "s1", answers);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals("complete s1", answers.next());
        assertTrue(ZingMeSDK.getInstance().isSessionValid(activity));

        // A cancelled result ends in onCancel.
        ZingMeSDK.getInstance().authorizeWithSSO(activity, "s2", answers);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", answers.next());

        // After finalize, the pending SSO result reaches no listener. ir_onreceive only logs the
        // referrer under ZME_Base.
        ZingMeSDK.getInstance().authorizeWithSSO(activity, "s3", answers);
        ZingMeSDK.getInstance().ir_onreceive(activity, new Intent().putExtra("referrer", "utm_source=zing"));
        ZingMeSDK.getInstance().finalize(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(answers.isEmpty());
        assertEquals("install referrer: utm_source=zing", ShadowLog.getLogsForTag("ZME_Base").get(0).msg);
    }

    /** Keeps what reaches a listener, in order. */
    private static class Answers extends ArrayList<String> implements ZME_ASyncGraphAPI.RequestListener,
            ZME_DialogListener {

        /**
         * Takes the oldest answer. It throws if none came, which is how a missing callback fails a
         * test.
         */
        String next() {
            return remove(0);
        }

        @Override
        public void onComplete(Object response) {
            add(String.valueOf(response));
        }

        @Override
        public void onZmeError(ZME_Error e) {
            add("error " + e.getErrorCode());
        }

        @Override
        public void onComplete(Bundle values) {
            add("complete " + values.getString("state"));
        }

        @Override
        public void onError(ZME_DialogError e) {
            add("dialog error");
        }

        @Override
        public void onCancel() {
            add("cancel");
        }
    }
}
