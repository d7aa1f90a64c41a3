/*
 * Stand-in for the Zing ME SDK's server environments.
 */
package com.android.zing;

public enum ZME_Environment {
    PRODUCTION
}
