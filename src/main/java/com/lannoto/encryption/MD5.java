/*
 * Hashes a string in one pass over the 16 digest bytes, giving 32 hex characters.
 */
package com.lannoto.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lower-case hex MD5 of a string's UTF-8 bytes ("" for null). */
public class MD5 {

    public static String MD5Encode(String origin) {
        if (origin == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps a negative byte such as -1 as "ff", and %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
