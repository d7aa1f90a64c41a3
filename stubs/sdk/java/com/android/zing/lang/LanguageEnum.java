/*
 * Stand-in for the Zing ME SDK's languages.
 */
package com.android.zing.lang;

public enum LanguageEnum {
    VI, EN
}
