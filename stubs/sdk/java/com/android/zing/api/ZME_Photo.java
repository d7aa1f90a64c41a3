/*
 * Stand-in for the Zing ME SDK's photo upload (see ZME_ASyncGraphAPI).
 */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Error;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONObject;

public class ZME_Photo extends ZME_ASyncGraphAPI {

    public ZME_Photo(ZME_Base zme) {
        super(zme);
    }

    /**
     * Reads the file and answers a new photo id with its size; a file that can't be read answers
     * ERROR_REFUSED.
     */
    public void uploadPhoto(Context ctx, File photoFile, String description, RequestListener listener) {
        if (user(ctx, listener) == null) {
            return;
        }
        byte[] photo;
        try {
            photo = Files.readAllBytes(photoFile.toPath());
        } catch (IOException e) {
            listener.onZmeError(new ZME_Error(ZME_Error.ERROR_REFUSED));
            return;
        }
        listener.onComplete(put(put(new JSONObject(), "id", newId()), "size", photo.length));
    }

    public void uploadPhoto(Context ctx, String filePath, String description, RequestListener listener) {
        uploadPhoto(ctx, new File(filePath), description, listener);
    }
}
