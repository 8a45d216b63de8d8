/*
 * Derives sex and a birth date from an 18-character ID number and writes them into two TextViews.
 * filter passes only strings of length 18. action fills each view only when that view is non-null
 * and disabled.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

public class IDCardFilter implements IProcessFilter<String, Void> {

    TextView sexView;
    TextView birthView;

    public IDCardFilter(TextView sexView, TextView birthView) {
        this.sexView = sexView;
        this.birthView = birthView;
    }

    @Override
    public boolean filter(@NonNull String s) {
        if(s.length()==18){
            return true;
        }
        return false;
    }

    //判断是否为男
    private String getSex(String identity) {
        // Any other length yields an empty string.
        if (identity.length() == 18) {
            String sexStr;
            try {
                // The character at index 16 decides the sex: an odd digit gives 男, an even one 女.
                // For example, a "3" there gives 男. A non-digit throws NumberFormatException,
                // which is caught and leads to an empty string.
                sexStr = identity.substring(16, 17);
                int sexPeriod = Integer.parseInt(sexStr);
                if (sexPeriod % 2 == 1) {
                    return "男";
                } else {
                    return "女";
                }
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public Void action(Object... params) {
        // params[0] must be present and be a String, the text of the ID field.
        String IdNumber = (String)params[0];

        if(sexView!=null){
            if(!sexView.isEnabled()){
                String sex = getSex(IdNumber);
                sexView.setText(sex);
            }
        }

        if(birthView!=null){
            if(!birthView.isEnabled()){
                String birth = getBirth(IdNumber);
                birthView.setText(birth);
            }
        }

        return null;
    }

    //获取日期
    private String getBirth(String identity) {
        String strBirth;
        if (identity.length() == 18) {
            try {
                // Indices 6 to 13 hold the date as yyyyMMdd, so "19900102" there becomes
                // "1990-01-02".
                strBirth = identity.substring(6, 14);
                return (strBirth.substring(0, 4) + "-"
                        + strBirth.substring(4, 6) + "-" + strBirth
                        .substring(6, 8));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
