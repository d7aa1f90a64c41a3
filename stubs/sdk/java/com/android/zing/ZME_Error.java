/*
 * Stand-in for the Zing ME SDK's error answer.
 */
package com.android.zing;

public class ZME_Error {

    /** A graph call made without a valid session. */
    public static final int ERROR_SESSION = -13;
    /** A call the stand-in can't carry out: a missing file, an invite to someone who is no friend. */
    public static final int ERROR_REFUSED = -1;

    private final int errorCode;

    public ZME_Error(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
