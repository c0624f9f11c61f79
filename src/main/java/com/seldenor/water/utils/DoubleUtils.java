/*
 * Rounds float and double values half-up to a given scale, via a BigDecimal built from the value's
 * shortest decimal string.
 */
package com.seldenor.water.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 小数位数四舍五入
 */
public class DoubleUtils {

    /**
     * NaN与无穷大原样返回
     */
    public static double getDouble(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through Double.toString keeps 2.675 as 2.675 rather than its binary approximation,
        // so scale 2 gives 2.68.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static float getFloat(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
