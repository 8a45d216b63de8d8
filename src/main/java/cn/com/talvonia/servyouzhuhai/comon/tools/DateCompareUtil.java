package cn.com.talvonia.servyouzhuhai.comon.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateCompareUtil {

    /**
     * Whether an ID's validity end date (yyyy-MM-dd or yyyyMMdd) lies before today. "长期" (no
     * end) and dates that cannot be read are not expired.
     */
    public static boolean isExpired(String date) {
        if (date == null) {
            return false;
        }
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() != 8) {
            return false;
        }
        try {
            Date end = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(digits);
            String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            return end.before(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(today));
        } catch (ParseException e) {
            return false;
        }
    }
}
