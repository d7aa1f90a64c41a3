/*
 * Fetches one image by URL with loopj's async client and passes the outcome to AppInfo. On success
 * the body and its length go into AppInfo's static photo fields before uploadPhoto is called. On
 * any failure FeedPhotoResponse(false) is called instead and no upload happens.
 */
package com.zalvonor.khuvuontrenmay.pixma.network;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalvonor.khuvuontrenmay.Zalo.AppInfo;

import org.apache.http.Header;

/**
 * Downloads the image of a Zalo photo post and hands it on to AppInfo's upload.
 */
public class FbZaloHttpClient {

    public void SendGetRequest(String url) {
        Log.i("FbZaloHttpClient", "SendGetRequest url=" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                AppInfo.photoData = responseBody;
                AppInfo.photoDataLen = responseBody.length;
                // sends by AppInfo.scene once uploaded
                AppInfo.uploadPhoto();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // loopj calls this for a status of 300 or more, such as the 404 the test server
                // returns for a missing file, and with status 0 when no response came.
                Log.e("FbZaloHttpClient", "SendGetRequest failed, statusCode=" + statusCode);
                AppInfo.FeedPhotoResponse(false);
            }
        });
    }
}
