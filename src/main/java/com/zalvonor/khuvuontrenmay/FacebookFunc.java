/*
 * Only a native hook, which Java calls with a type and a result such as (1, 1) or (1, -2).
 */
package com.zalvonor.khuvuontrenmay;

public class FacebookFunc {

	/**
	 * Tells the engine how a sign-in or post ended: type names the action, result its outcome.
	 */
	public native static void NativeResponseFromFB(int type, int result);
}
