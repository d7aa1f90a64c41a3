/*
 * The start example: does the host's part and no more. Under Robolectric it starts MainActivity,
 * then calls the bridges as the engine would, waiting for each answer. Run it with
 * mvn -q test -Dtest=Start
 */
package host;

import com.zalvonor.khuvuontrenmay.MainActivity;
import com.zalvonor.khuvuontrenmay.ZingFunc;
import com.zalvonor.khuvuontrenmay.Zalo.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static void host(String call) {
        System.out.println("host -> " + call);
    }

    @Test
    public void run() throws Exception {
        ZaloApiServer.start();
        host("MainActivity starting");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        host("ZingFunc.HanldeLoginZingMe()");
        ZingFunc.HanldeLoginZingMe();
        Engine.await("nativeZingInfoAccess", 1);
        host("ZingFunc.requestFriendZing(null:34:56)");
        ZingFunc.requestFriendZing("null:34:56");
        Engine.await("nativeZingFinishGetFriends", 1);
        host("ZingFunc.sendInviteRequest(34,56)");
        ZingFunc.sendInviteRequest("34,56", "Come to my garden", "http://garden.example");
        Engine.await("nativeReponseInviteZing", 2);

        host("MainActivity.OAuthorizeZalo()");
        activity.OAuthorizeZalo();
        Engine.await("nativeZaloUserInfo", 1);
        host("AppInfo.loadFriend(0, 50)");
        AppInfo.loadFriend(0, 50);
        Engine.await("nativeFinishGetFriends", 1);
        host("AppInfo.sendInviteMessage(2001;2002)");
        AppInfo.sendInviteMessage("2001;2002", "Come to my garden", "http://garden.example");
        Engine.await("nativeReponseInviteZalo", 1);
        host("AppInfo.FeedPhotoWithUrl(placeholder.png)");
        AppInfo.FeedPhotoWithUrl("My garden", "http://garden.example", AppInfo.HOST_ZALO_API + "/placeholder.png");
        Engine.await("NativeResponseFromFB", 1);
        host("AppInfo.launchZaloPay(PAYMENT_ZALO_SMS_5)");
        AppInfo.launchZaloPay("tranx-1", "5000 xu", "", "", String.valueOf(System.currentTimeMillis()), 5000,
                AppInfo.PAYMENT_ZALO_SMS_5, "secret", 1001);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZaloPaymentService")) {
            System.out.println("zalo pay <- " + item.msg);
        }

        host("ZingFunc.RequestLogoutZing()");
        ZingFunc.RequestLogoutZing();
    }
}
