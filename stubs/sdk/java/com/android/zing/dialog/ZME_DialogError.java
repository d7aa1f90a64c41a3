/*
 * Stand-in for the Zing ME SDK's sign-in dialog error; the stand-in shows no dialog.
 */
package com.android.zing.dialog;

public class ZME_DialogError extends Exception {
}
