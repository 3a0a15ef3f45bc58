/*
 * Converts an amount in fen, given as text, to yuan with two decimals.
 */
package com.brilaria.kuaida.courier.util;

import java.math.BigDecimal;

public class PriceUtil {

    /**
     * 分转元，保留两位小数，如"1250" -> "12.50"
     */
    public static String changeF2Y(String fen) {
        // Text that is not a number throws NumberFormatException; "5" gives "0.05".
        return new BigDecimal(fen).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
