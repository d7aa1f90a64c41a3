/*
 * Stand-in for the Zing ME SDK's app configuration. The stand-in signs in from the accounts
 * file (stubs.Accounts), so it keeps none of these values.
 */
package com.android.zing;

public class ZME_Config {

    public ZME_Config(String appName, String appId, String appSecret, ZME_Environment env,
            boolean isFullScreen, boolean isLoggable) {
    }
}
