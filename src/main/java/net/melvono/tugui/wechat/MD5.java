/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as hex text.
 */
package net.melvono.tugui.wechat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * 32位小写十六进制MD5
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// Two digits per byte, high nibble first; & 0xf drops the sign extension of
				// negative bytes, so 0xA5 gives "a5".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider yields null rather than an exception.
			return null;
		}
	}
}
