package com.zalvonor.khuvuontrenmay;

import com.android.zing.api.ZME_ASyncGraphAPI;

/**
 * Base of ZingFunc's listeners for the Zing ME graph calls.
 */
public abstract class BaseRequestListener implements ZME_ASyncGraphAPI.RequestListener {
}
