/*
 * Encrypts and decrypts UTF-8 text with AES and carries the ciphertext as upper-case hex. Each
 * call builds a fresh cipher, so an instance holds no state. Both public methods print any
 * exception and return null, and the hex helpers are package-visible for the DES class.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of UTF-8 text, carried as upper-case hex. Text that cannot be
 * decrypted gives null.
 */
public class DefaultAES {

    public String encryptHex(String text, String key) {
        try {
            return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decryptHex(String hex, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(fromHex(hex.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
        // bytes long; other lengths make init throw, and the caller returns null.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte as two digits, so -1 becomes FF.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
