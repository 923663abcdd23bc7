/*
 * Subtracts through each double's decimal text, so sub(0.3, 0.1) gives 0.2 where plain double
 * subtraction gives 0.19999999999999998.
 */
package com.seltaro.crafter4Android.utils;

import java.math.BigDecimal;

/**
 * 精确的加减运算
 */
public class ArithmeticUtil {

	/** v1 - v2, 没有浮点误差 */
	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
