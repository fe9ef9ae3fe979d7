package com.example.lefee.ireader.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key: chapter bodies come encrypted with the server's private key
 * (PKCS#1, Base64) and are opened here block by block.
 */
public class RSAEncrypt {

    /** The public key from its Base64 X.509 form. */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
    }

    /**
     * Decrypts Base64 data with the public key, one key-length block at a time, and reads the
     * result as UTF-8 text. Data that the matching private key did not encrypt throws.
     */
    public static String decryptionPublicData(String data, PublicKey publicKey) throws Exception {
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        int block = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += block) {
            out.write(cipher.doFinal(encrypted, offset, Math.min(block, encrypted.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
