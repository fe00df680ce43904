/*
 * Multiplies two decimal strings exactly and rounds half-up; for example "0.125" times "1" at
 * scale 2 gives 0.13.
 */
package com.belbevo.sdk.channel;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChannelMathUtil {

    /**
     * 精确乘法，结果保留 scale 位小数（四舍五入）
     */
    public static BigDecimal multiply(String v1, String v2, int scale) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP);
    }
}
