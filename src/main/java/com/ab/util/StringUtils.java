package com.ab.util;

import java.util.regex.Pattern;

/**
 * String checks and display masks.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}$");
    private static final Pattern PAY_PASSWORD = Pattern.compile("^\\d{6}$");
    private static final Pattern URL = Pattern.compile("^(?i)(https?|ftp|file)://\\S+$");
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z\\d+.-]*://.*");

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A URL ready to load: trimmed, with "http://" put in front when it names no scheme.
     */
    public static String toLoadableUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        return SCHEME.matcher(trimmed).matches() ? trimmed : "http://" + trimmed;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * A phone number with its middle four digits hidden, e.g. 138****5678.
     */
    public static String maskPhone(String phone) {
        return mask(phone, 3, 4);
    }

    /**
     * An identity card number with all but the first and the last four characters hidden.
     */
    public static String maskIdCard(String idCard) {
        return mask(idCard, 4, 4);
    }

    /**
     * A bank card number showing only its last four digits, e.g. **** **** **** 1234.
     */
    public static String formatCardCode(String cardCode) {
        if (isEmpty(cardCode)) {
            return cardCode;
        }
        String code = cardCode.replace(" ", "");
        String tail = code.length() > 4 ? code.substring(code.length() - 4) : code;
        return "**** **** **** " + tail;
    }

    /**
     * A login password: 6 to 16 letters and digits, with at least one of each.
     */
    public static boolean isLoginPassword(String password) {
        return password != null && LOGIN_PASSWORD.matcher(password).matches();
    }

    /**
     * A pay password: exactly 6 digits.
     */
    public static boolean isPayPassword(String password) {
        return password != null && PAY_PASSWORD.matcher(password).matches();
    }

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    private static String mask(String text, int head, int tail) {
        if (isEmpty(text) || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int n = head; n < text.length() - tail; n++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
