/*
 * Stand-in for the Zing ME SDK's sign-in listener.
 */
package com.android.zing;

import android.os.Bundle;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_DialogListener {

    void onComplete(Bundle values);

    void onZmeError(ZME_Error e);

    void onError(ZME_DialogError e);

    void onCancel();
}
