/*
 * Builds random strings drawn from a 62-character set of lower-case letters, upper-case letters
 * and digits.
 */
package net.melvono.tugui.util;

import java.util.Random;

public class RandomUtils {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * 32位随机字母数字串(微信支付nonce_str)
	 */
	public static String getNonceStr() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			// Each of the 32 positions takes an index from 0 to 61.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
