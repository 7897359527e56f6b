/*
 * Computes vivo's pay signature as nested lowercase-hex MD5 hashes over the sorted parameter
 * string and the app key.
 */
package com.obtalor.PaymentSdkV2.model;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo's pay signature: the non-empty parameters but signature and signMethod, sorted by key and
 * joined as key=value with "&", then "&" and the MD5 of the app key; the MD5 of all that.
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by String.compareTo, so uppercase sorts before lowercase (signMethod comes
        // before signature). A null key makes TreeMap throw.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            String key = e.getKey();
            if (e.getValue() == null || e.getValue().isEmpty() || key.equals("signature") || key.equals("signMethod")) {
                continue;
            }
            // Each pair ends with '&', so the last one already separates the list from the key
            // hash; with no pairs left, the input is just md5(appKey).
            sb.append(key).append('=').append(e.getValue()).append('&');
        }
        return md5(sb + md5(appKey));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // %032x restores the leading zeros that BigInteger drops, so a digest starting with
            // byte 0x0a still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
