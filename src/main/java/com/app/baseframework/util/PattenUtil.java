package com.app.baseframework.util;

import java.util.regex.Pattern;

public class PattenUtil {

    private static final Pattern ID_CARD = Pattern.compile("^\\d{15}$|^\\d{17}[\\dxX]$");

    /**
     * A resident ID number: 15 digits, or 17 digits and a digit or x check character.
     */
    public static boolean isIdCard(String idNo) {
        return idNo != null && ID_CARD.matcher(idNo).matches();
    }
}
