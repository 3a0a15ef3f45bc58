/*
 * Validation helpers for empty text, 11-digit mobile numbers and 18-digit ID numbers with a check
 * digit, plus rounding of doubles to decimal text.
 */
package com.brilaria.kuaida.courier.util;

import java.math.BigDecimal;

public class StringUtil {

    /**
     * Weight for each of the first 17 digits, used with the check table below.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11位手机号，1开头，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 18位身份证号，校验最后一位
     */
    public static boolean isIdNo(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits; the regex has already made sure they are
            // digits.
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The sum modulo 11 picks the expected check character; a lower-case x passes because it
        // is upper-cased first.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }

    /**
     * 保留scale位小数，四舍五入
     */
    public static String doubleSetScale(double value, int scale) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds half-up to
        // 2.68 at scale 2.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 去掉末尾的0，如95.0 -> 95（最多保留两位小数）
     */
    public static String doubleRemoveEndZero(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        // Values that round to zero, such as 0.004 or -0.001, return "0" directly.
        if (decimal.signum() == 0) {
            return "0";
        }
        // 95.0 becomes 95.00 and then "95"; 12.345 becomes "12.35"; toPlainString keeps 100 from
        // showing as 1E+2.
        return decimal.stripTrailingZeros().toPlainString();
    }
}
