/*
 * Evaluates the amount keypad expression. The text is split on the full-width "＋" into terms, and
 * each term on "×" into factors, so products are formed before sums.
 */
package com.prilalix.qdpayplugin.tools;

import java.math.BigDecimal;

/**
 * 金额键盘的计算：数字、"."、"＋"、"×"，乘法优先；结果两位小数，最大 999999.99
 */
public class CalculatorIn {

	private static final BigDecimal MAX = new BigDecimal("999999.99");

	public String getResult(String expression) throws Exception {
		BigDecimal sum = BigDecimal.ZERO;
		if (expression != null) {
			// "2×3＋1.5" gives terms "2×3" and "1.5", so the sum is 6 + 1.5, returned as "7.50".
			// Null or empty input returns "0.00".
			for (String term : expression.split("＋")) {
				BigDecimal product = null;
				for (String factor : term.split("×")) {
					// Empty factors are skipped, so "2×" counts as 2. A term with no factors, such
					// as the empty tail of "5＋", adds nothing.
					if (factor.length() > 0) {
						// A factor that is not a number throws NumberFormatException out of
						// getResult.
						BigDecimal f = new BigDecimal(factor);
						product = product == null ? f : product.multiply(f);
					}
				}
				if (product != null) {
					sum = sum.add(product);
				}
			}
		}
		// The clamp happens before rounding, so anything over 999999.99 returns exactly
		// "999999.99".
		if (sum.compareTo(MAX) > 0) {
			sum = MAX;
		}
		return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
