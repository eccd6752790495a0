/*
 * Rounds doubles for display using decimal arithmetic.
 */
package com.brarera.user.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字计算工具类
 */
public class MathUtil {

    /**
     * 四舍五入保留两位小数，如 12.5 -> "12.50"（不带千分位，可再用Double.valueOf解析）
     */
    public static String getRounded2To(double d) {
        // Converting through String.valueOf keeps the shortest decimal form of the double. For
        // example, 2.675 becomes "2.675" and rounds HALF_UP to "2.68", where new BigDecimal(2.675)
        // would see 2.67499… and give "2.67".
        return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
