package com.ixdetra.zlt.utils;

import com.ixdetra.zlt.enums.Gender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Resident ID numbers of 18 characters: 6 region digits, the birthday as yyyyMMdd, 3 sequence
 * digits (the last one odd for a man) and a check character (0-9 or X).
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "" for a valid number, else the reason it is not.
     */
    public static String validate(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String id = idCard.toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char ch = id.charAt(i);
            if (ch < '0' || ch > '9') {
                return "身份证号码除最后一位外都应为数字";
            }
            sum += (ch - '0') * WEIGHTS[i];
        }
        if (parseBirthday(id) == null) {
            return "身份证号码中的出生日期无效";
        }
        if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证号码校验位无效";
        }
        return "";
    }

    /**
     * Birthday as "yyyy-MM-dd", "" when the number holds no valid one.
     */
    public static String getBirthday(String idCard) {
        Date birthday = parseBirthday(idCard);
        return birthday == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(birthday);
    }

    /**
     * The 17th character is odd for a man, even for a woman.
     */
    public static Gender getGender(String idCard) {
        return (idCard.charAt(16) - '0') % 2 != 0 ? Gender.MAN : Gender.FEMALE;
    }

    private static Date parseBirthday(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(idCard.substring(6, 14));
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
