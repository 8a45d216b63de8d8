package cn.com.talvonia.servyouzhuhai.comon.net.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text with an 8-character key, carried as upper-case hex.
 */
public class DefaultDes {

    public static String encryptHex(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return DefaultAES.toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
