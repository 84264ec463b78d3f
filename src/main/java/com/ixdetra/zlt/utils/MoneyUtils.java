package com.ixdetra.zlt.utils;

import android.net.Uri;

import java.math.BigDecimal;

/**
 * Text of amounts for the screens, without grouping so that an edited amount parses back.
 * The money forms keep two decimals, rounded half up; format and formatNumber drop trailing zeros.
 */
public class MoneyUtils {

    /**
     * Plain amount: at most two decimals, e.g. 650.0 gives "650" and 12.345 gives "12.35".
     */
    public static String format(double value) {
        return DecimalMath.format(round(value).doubleValue(), 2);
    }

    public static String formatNumber(double value) {
        return format(value);
    }

    /**
     * Amount with two decimals, e.g. 12.5 gives "12.50"; null gives "0.00".
     */
    public static String formatMoney(Double value) {
        return round(value == null ? 0 : value).toPlainString();
    }

    public static String formatMoney(double value) {
        return round(value).toPlainString();
    }

    public static String formatPrice(double value) {
        return formatMoney(value);
    }

    /**
     * A price that comes as text; text that is no number is shown as it is.
     */
    public static String formatPrice(String value) {
        if (isEmpty(value)) {
            return formatMoney(0);
        }
        try {
            return formatMoney(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatAmount(double value) {
        return formatMoney(value);
    }

    public static String formatFee(double value) {
        return formatMoney(value);
    }

    public static String formatMoneyValue(double value) {
        return formatMoney(value);
    }

    public static String formatTotalPrice(double value) {
        return formatMoney(value);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Host of a web address, "" when it has none.
     */
    public static String getHost(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }

    private static BigDecimal round(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
