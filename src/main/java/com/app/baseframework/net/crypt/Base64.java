package com.app.baseframework.net.crypt;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 text, on one line.
 */
public class Base64 {

    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Line breaks and other whitespace in the text are ignored.
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }
}
