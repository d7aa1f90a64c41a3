/*
 * Stand-in for the game's native engine, which this project does not hold: Robolectric shadows
 * of the native methods of ZingFunc, AppInfo and FacebookFunc. Each call prints one line,
 * "engine <- NAME(ARG, ...)", and is kept in calls for tests to read.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvonor.khuvuontrenmay.FacebookFunc;
import com.zalvonor.khuvuontrenmay.ZingFunc;
import com.zalvonor.khuvuontrenmay.Zalo.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class Engine {

    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    // what the last nativeZaloUserInfo handed in; the game's server would swap the code for a token
    private static String zaloCode = "";
    private static String zaloUserId = "";

    static void called(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof int[]) {
                arg = new String((int[]) arg, 0, ((int[]) arg).length);
            }
            line.append(i > 0 ? ", " : "").append(arg);
        }
        calls.add(line.append(')').toString());
        System.out.println("engine <- " + line);
    }

    /**
     * Runs the main looper, as the engine's frames would, until count lines of kept start with
     * prefix; answers them.
     */
    public static List<String> await(List<String> kept, String prefix, int count) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> found = new ArrayList<String>();
            for (String line : kept) {
                if (line.startsWith(prefix)) {
                    found.add(line);
                }
            }
            if (found.size() >= count || System.currentTimeMillis() > end) {
                return found;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return found;
            }
        }
    }

    public static List<String> await(String name, int count) {
        return await(calls, name + "(", count);
    }

    @Implements(ZingFunc.class)
    public static class ZingFuncShadow {

        @Implementation
        protected static void nativeInit() {
            called("ZingFunc.nativeInit");
        }

        @Implementation
        protected static void nativeZingFinishGetFriends(boolean bIsReGetFriend, boolean bIsLoadingFriend) {
            called("nativeZingFinishGetFriends", bIsReGetFriend, bIsLoadingFriend);
        }

        @Implementation
        protected static void nativeZingInfoAccess(String token, long expired_time, int id, String username,
                int[] displayName, String avtLink, String friendList, String dob) {
            called("nativeZingInfoAccess", token, expired_time, id, username, displayName, avtLink, friendList, dob);
        }

        @Implementation
        protected static void nativeZingReceiveFriend(String id, String name, int[] nickname, int gender,
                String pictureUrl, int points) {
            called("nativeZingReceiveFriend", id, name, nickname, gender, pictureUrl, points);
        }

        @Implementation
        protected static void nativeReponseInviteZing(int errorcode, String jsonParam) {
            called("nativeReponseInviteZing", errorcode, jsonParam);
        }

        @Implementation
        protected static void nativeReloadFriendZing(String jsonParam) {
            called("nativeReloadFriendZing", jsonParam);
        }

        @Implementation
        protected static void nativeLogoutZing() {
            called("nativeLogoutZing");
        }
    }

    @Implements(AppInfo.class)
    public static class AppInfoShadow {

        @Implementation
        protected static void nativeInit() {
            called("AppInfo.nativeInit");
        }

        @Implementation
        protected static void nativeRequestAccessToken() {
            called("nativeRequestAccessToken");
        }

        @Implementation
        protected static void nativeLogoutZalo() {
            called("nativeLogoutZalo");
        }

        @Implementation
        protected static void nativeFinishGetFriends(boolean isMochiRequest, boolean isFinish) {
            called("nativeFinishGetFriends", isMochiRequest, isFinish);
        }

        @Implementation
        protected static void nativeZaloUserInfo(String code, String userId, String userName, int[] zaloDName,
                String zaloAvatar) {
            called("nativeZaloUserInfo", code, userId, userName, zaloDName, zaloAvatar);
            zaloCode = code;
            zaloUserId = userId;
        }

        @Implementation
        protected static void nativeReponseInviteZalo(int reponse, String msg) {
            called("nativeReponseInviteZalo", reponse, msg);
        }

        @Implementation
        protected static void nativeZaloReceiveFriend(String userId, String userName, int[] dName, int gender,
                String avatar, int usingApp) {
            called("nativeZaloReceiveFriend", userId, userName, dName, gender, avatar, usingApp);
        }

        @Implementation
        protected static String nativeGetAccessToken() {
            called("nativeGetAccessToken");
            return zaloCode;
        }

        @Implementation
        protected static String nativeGetUserId() {
            called("nativeGetUserId");
            return zaloUserId;
        }
    }

    @Implements(FacebookFunc.class)
    public static class FacebookFuncShadow {

        @Implementation
        protected static void NativeResponseFromFB(int type, int result) {
            called("NativeResponseFromFB", type, result);
        }
    }
}
