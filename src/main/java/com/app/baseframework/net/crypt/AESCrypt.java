/*
 * Encrypts and decrypts text with AES. encrypt returns Base64 text of the ciphertext and decrypt
 * reverses it; both build their Cipher through cipher().
 */
package com.app.baseframework.net.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of UTF-8 text with a 16, 24 or 32 character key, carried as Base64.
 */
public class AESCrypt {

    private static final AESCrypt INSTANCE = new AESCrypt();

    public static AESCrypt getInstance() {
        return INSTANCE;
    }

    public String encrypt(String key, String plainText) throws GeneralSecurityException {
        return Base64.encodeBytes(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String key, String cipherText) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText)), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // A new Cipher is made on each call, so concurrent calls never share one stateful
        // instance.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key, so their count must be 16, 24 or 32; any other
        // count makes init throw InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
