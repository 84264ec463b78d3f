/*
 * Checks the app's rules for amounts, for rounding under a comma-decimal locale, for mainland ID
 * numbers and for the resend countdown, all as plain calls under the Robolectric runner. It is not
 * an AppTestBase subclass, but it uses AppTestBase.advance to move the clock the countdown runs
 * on.
 */
package com.ixdetra.zlt;

import com.ixdetra.zlt.enums.Gender;
import com.ixdetra.zlt.utils.CountDownHelper;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.IdCardUtils;
import com.ixdetra.zlt.utils.MoneyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own rules behind amounts, ID numbers and the resend countdown. */
@RunWith(RobolectricTestRunner.class)
public class LogicRulesTest {

    @Test
    public void amountsAreShownWithTheirRounding() {
        // format drops the decimals of a whole amount and keeps up to two otherwise, rounding
        // 12.345 to 12.35.
        assertEquals("650", MoneyUtils.format(650.0));
        assertEquals("12.35", MoneyUtils.format(12.345));
        // formatMoney always gives two decimals without grouping separators, and gives "0.00" for
        // null.
        assertEquals("12.50", MoneyUtils.formatMoney(12.5));
        assertEquals("0.00", MoneyUtils.formatMoney((Double) null));
        assertEquals("1234567.89", MoneyUtils.formatMoney(1234567.885));
        // formatPrice trims numeric text and pads it to two decimals; text that is not a number
        // comes back unchanged.
        assertEquals("0.30", MoneyUtils.formatPrice(" 0.3 "));
        assertEquals("面议", MoneyUtils.formatPrice("面议"));
        // getHost keeps only the host, without scheme, path or query.
        assertEquals("h.example", MoneyUtils.getHost("https://h.example/a?b=1"));
    }

    @Test
    public void pricesRoundUpUnderACommaLocale() {
        Locale previous = Locale.getDefault();
        // The German locale writes decimals with a comma, so round must give the same result
        // whatever the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1.231 becomes 1.24: rounding goes up to two decimals, and the delta of 0 demands
            // exact equality.
            assertEquals(1.24, DecimalMath.round(1.231), 0);
            assertEquals(2600.5, DecimalMath.round(2600.5), 0);
        } finally {
            // Restores the default locale so that later tests do not run under the German one.
            Locale.setDefault(previous);
        }
    }

    @Test
    public void idNumbersAreChecked() {
        // A valid number gives the empty string, and a lowercase x is accepted as the check
        // character.
        assertEquals("", IdCardUtils.validate("11010519491231002x"));
        // The birth date comes from digits 7 to 14, so 19491231 becomes 1949-12-31.
        assertEquals("1949-12-31", IdCardUtils.getBirthday("11010519491231002X"));
        // The gender comes from the 17th digit: 2 here is even, so female; 3 in the next number is
        // odd, so male.
        assertEquals(Gender.FEMALE, IdCardUtils.getGender("11010519491231002X"));
        assertEquals(Gender.MAN, IdCardUtils.getGender("440300199001011238"));
        // The checks run in order: length (18), then digits before the last character, then the
        // date (Feb 30 fails), then the check digit.
        assertEquals("身份证号码长度应该为18位", IdCardUtils.validate("1101051949123100"));
        assertEquals("身份证号码除最后一位外都应为数字", IdCardUtils.validate("1101051949123100AX"));
        assertEquals("身份证号码中的出生日期无效", IdCardUtils.validate("110105194902300021"));
        assertEquals("身份证号码校验位无效", IdCardUtils.validate("110105194912310021"));
    }

    @Test
    public void countdownTicksOnTheClockAndStops() {
        final List<String> seen = new ArrayList<>();
        CountDownHelper helper = new CountDownHelper();
        helper.start(new CountDownHelper.CountDown(3000, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the milliseconds left to the nearest second, so 2990 ms shows as "3".
                seen.add(String.valueOf((left + 500) / 1000));
            }

            @Override
            public void onFinish() {
                seen.add("done");
            }
        });
        // 3500 ms covers the 3000 ms countdown with room for the last tick and the finish.
        AppTestBase.advance(3500);
        assertTrue(seen.toString(), seen.get(0).equals("3") && seen.get(seen.size() - 1).equals("done"));
        seen.clear();
        helper.start(new CountDownHelper.CountDown(3000, 1000) {
            @Override
            public void onTick(long left) {
                seen.add("tick after stop");
            }

            @Override
            public void onFinish() {
                seen.add("done");
            }
        });
        // Stopping before any clock time passes must cancel both the ticks and onFinish, so
        // nothing is recorded.
        helper.stop();
        AppTestBase.advance(3500);
        assertEquals("[]", seen.toString());
    }
}
