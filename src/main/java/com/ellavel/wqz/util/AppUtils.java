/*
 * Validates form input: a password of ASCII letters and digits, and an 18-character resident ID
 * whose birth date must be a real day and whose last character must match a weighted mod-11
 * checksum of the first 17 digits.
 */
package com.ellavel.wqz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 表单输入的校验
 */
public class AppUtils {

	/**
	 * 密码只能是数字或字母
	 */
	public static boolean isValidPassword(String pwd) {
		// The + needs at least one character, so an empty password fails.
		return pwd.matches("[0-9a-zA-Z]+");
	}

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 18位居民身份证号码（GB 11643）：前17位为数字，第7到14位是有效的出生日期，最后一位为校验码（0-9或X）
	 */
	public static boolean personIdValidation(String id) {
		// After this match the first 17 characters are surely digits, which the checksum loop
		// relies on when it subtracts '0'.
		if (id == null || !id.matches("\\d{17}[0-9xX]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects a thirteenth month or a thirty-first day in a thirty-day month,
		// which lenient parsing would roll over.
		format.setLenient(false);
		try {
			format.parse(id.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The remainder, 0 to 10, indexes the check codes, so a remainder of 2 picks 'X';
		// toUpperCase lets a typed 'x' match.
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private AppUtils() {
	}
}
