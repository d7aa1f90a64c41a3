/*
 * Runs the host walk-through in Start and checks its engine trace. The trace must show the app's
 * package name, ZingFunc's nativeInit before AppInfo's, one successful post result (1, 1), and
 * nativeLogoutZing as the very last line, so nothing may reach the engine after the final
 * sign-out.
 */
package com.zalvonor.khuvuontrenmay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Engine;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startExampleStartsBothBridgesAndRunsToSignOut() throws Exception {
        new Start().run();

        assertEquals("com.zalvonor.khuvuontrenmay", MainActivity.s_Context.getPackageName());
        assertEquals("ZingFunc.nativeInit()", Engine.calls.get(0));
        assertEquals("AppInfo.nativeInit()", Engine.calls.get(1));
        assertTrue(Engine.calls.contains("NativeResponseFromFB(1, 1)"));
        assertEquals("nativeLogoutZing()", Engine.calls.get(Engine.calls.size() - 1));
    }
}
