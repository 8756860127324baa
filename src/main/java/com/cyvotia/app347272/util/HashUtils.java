/*
 * Returns the MD5 of a string's bytes, encoded in the platform default charset, as lowercase hex
 * with two digits per byte, giving 32 characters. If MD5 is unavailable, it reports the error and
 * returns "".
 */
package com.cyvotia.app347272.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app347272.error.ErrorReporter;

public final class HashUtils {

	public static final String md5Hex(String value) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value.getBytes());
			byte digest[] = md.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xff turns byte -1 into 255, which gives "ff". Byte 0x05 gives "5",
				// and the zero added below makes it "05".
				String hex = Integer.toHexString(0xff & digest[i]);
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportError(e);
			return "";
		}
    }
}
