package cn.com.talvonia.servyouzhuhai.comon.net.security;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * The UTF-8 bytes of text as standard Base64.
     */
    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
