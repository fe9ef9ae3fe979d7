package com.example.lefee.ireader.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: of passwords, of chapter links (ids), and the md5 field that signs a request's
 * parameters, which the server computes again to check them.
 */
public class MD5Utils {

    /** Lower-case hex MD5 of the text, 32 characters. */
    public static String strToMd5By32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The middle 16 characters of the 32-character digest. */
    public static String strToMd5By16(String str) {
        return strToMd5By32(str).substring(8, 24);
    }

    /** The signature of a request: the MD5 of its parameters joined in the order the call gives. */
    public static String MD5Param(String param) {
        return strToMd5By32(param == null ? "" : param);
    }
}
