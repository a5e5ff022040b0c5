/*
 * Encrypts and decrypts UTF-8 strings with DES in ECB mode with PKCS5 padding, carrying ciphertext
 * as Base64 with no line breaks. The constructor builds one key from DEFAULT_KEY and sets up one
 * cipher per direction, so every encrypt and decrypt call on an instance reuses the same two
 * Cipher objects.
 */
package com.brilatra.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密 (DES/ECB/PKCS5Padding, 密文为 Base64 字符串)
 */
public class DesCipher {
    private static final String DEFAULT_KEY = "brilatra";

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesCipher() throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec takes the first 8 bytes of the UTF-8 encoding as the key.
        javax.crypto.SecretKey key = factory.generateSecret(new DESKeySpec(DEFAULT_KEY.getBytes("UTF-8")));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String encrypt(String plain) throws Exception {
        byte[] bytes = encryptCipher.doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public String decrypt(String base64) throws Exception {
        // NO_WRAP here matches encrypt, so encrypt output decodes back unchanged.
        byte[] bytes = decryptCipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
        return new String(bytes, "UTF-8");
    }
}
