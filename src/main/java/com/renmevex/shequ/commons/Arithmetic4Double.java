package com.renmevex.shequ.commons;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Arithmetic4Double {

	/**
	 * Two decimals for display, e.g. 9.5 gives "9.50".
	 */
	public static String keepTwo(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Rounds half up to the given number of decimals.
	 */
	public static double round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
