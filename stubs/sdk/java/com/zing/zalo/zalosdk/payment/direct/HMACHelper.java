/*
 * Stand-in for the Zalo SDK's MAC helper: a real HMAC through javax.crypto, hex-encoded.
 */
package com.zing.zalo.zalosdk.payment.direct;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACHelper {

    /** The algorithms, by their javax.crypto names. */
    public static final List<String> HMACS = Arrays.asList("HmacMD5", "HmacSHA256", "HmacSHA512");

    public static String HMacHexStringEncode(String algorithm, String key, String data) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(utf8), algorithm));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(utf8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
