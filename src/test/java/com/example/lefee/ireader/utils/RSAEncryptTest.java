/*
 * Checks that RSAEncrypt.decryptionPublicData, given a key from loadPublicKey, recovers text that
 * the matching private key encrypted in several PKCS#1 blocks.
 */
package com.example.lefee.ireader.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;

/**
 * The chapter decryption opens, block by block, what the matching private key encrypted (the
 * stand-in can't hold that key for the app's own public key).
 */
@RunWith(RobolectricTestRunner.class)
public class RSAEncryptTest {

    @Test
    public void publicKeyOpensWhatItsPrivateKeyEncryptedInBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key gives 256-byte blocks, and PKCS#1 padding leaves at most 245 bytes of
        // plain text per block.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        // Each character takes 3 bytes in UTF-8, so the text is 270 bytes. That is one full
        // 245-byte block plus 25 bytes.
        String text = "第一章".repeat(30);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first block ends two bytes into the 82nd character (245 = 81 × 3 + 2), so this also
        // checks that a character split across blocks comes back whole.
        out.write(cipher.doFinal(data, 0, 245));
        out.write(cipher.doFinal(data, 245, data.length - 245));

        // The X.509 encoding of the public key, in Base64, is the form that loadPublicKey is given
        // here.
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        // The two 256-byte cipher blocks are joined into 512 bytes and Base64-encoded before
        // decryption.
        assertEquals(text, RSAEncrypt.decryptionPublicData(
                Base64.getEncoder().encodeToString(out.toByteArray()), RSAEncrypt.loadPublicKey(key)));
    }
}
