/*
 * Tests the app's string, price and date helpers on fixed inputs. It covers mobile and ID number
 * checks, fen-to-yuan text (1250 gives 12.50), and that helper-built date strings parse under the
 * strict yyyy-MM-dd HH:mm:ss pattern that CourierServer.date also uses.
 */
package com.brilaria.kuaida.courier.util;

import com.brilaria.kuaida.courier.AppTestCase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilRulesTest extends AppTestCase {

    @Test
    public void mobileAndIdNumberChecks() {
        assertTrue(StringUtil.isMobile("13800000002"));
        // Ten and twelve digits both fail, and so does a number starting 12, so only eleven digits
        // in the accepted form pass.
        assertFalse(StringUtil.isMobile("1380000000"));
        assertFalse(StringUtil.isMobile("138000000021"));
        assertFalse(StringUtil.isMobile("12800000002"));
        assertTrue(StringUtil.isIdNo("110101199003074514"));
        assertTrue(StringUtil.isIdNo("11010519491231002X"));
        // Seventeen characters is one too few; the next case differs from the first accepted
        // number only in its last character.
        assertFalse(StringUtil.isIdNo("11010119900307451"));
        assertFalse(StringUtil.isIdNo("110101199003074515"));
    }

    @Test
    public void fenToYuan() {
        assertEquals("12.50", PriceUtil.changeF2Y("1250"));
        assertEquals("0.05", PriceUtil.changeF2Y("5"));
    }

    @Test
    public void dateStringsParseAsDateUtilAndServerRead() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        // getAfterNDay(1) must return the date followed by a space, or appending 11:00:00 would
        // not parse under the strict format.
        assertEquals(at(1, 11, 0), f.parse(CustomDateUtil.getAfterNDay(1) + "11:00:00").getTime());
        long half = f.parse(TimeUtil.getTimeAfterNow(30 * 60 * 1000)).getTime()
                - f.parse(TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")).getTime();
        // Both strings drop milliseconds and are built at slightly different moments, so the gap
        // can be off by up to one second.
        assertTrue(Math.abs(half - 30 * 60 * 1000) <= 1000);
        // At exactly 18:00 the deadline is 23:59:59 the same day; one second later it moves to
        // 23:59:59 the next day.
        assertEquals(at(0, 23, 59), DateUtil.getBackOrderDate(at(0, 18, 0)));
        assertEquals(at(1, 23, 59), DateUtil.getBackOrderDate(at(0, 18, 0) + 1000));
    }

    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Minute 59 stands for the end-of-day moment 23:59:59; every other time gets zero seconds.
        c.set(Calendar.SECOND, minute == 59 ? 59 : 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
