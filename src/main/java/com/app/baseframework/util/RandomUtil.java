package com.app.baseframework.util;

import java.util.UUID;

public class RandomUtil {

    /**
     * A new unique string of 32 hex characters.
     */
    public static String getUnicode() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
