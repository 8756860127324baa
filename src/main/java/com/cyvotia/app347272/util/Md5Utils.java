/*
 * Returns the MD5 of a string as lowercase hex. BigInteger turns the digest into a positive
 * number, and the leading zeros it drops are added back to reach 32 characters. The digest is set
 * up once in a static block and retried on first use if that failed; if MD5 is still unavailable,
 * the input string itself is returned.
 */
package com.cyvotia.app347272.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app347272.error.ErrorReporter;

public final class Md5Utils {

	private static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportError(e);
		}
	}
	
	public static String md5(String in) {
		try { 
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			byte[] result = digest.digest(in.getBytes());
			String res = new BigInteger(1, result).toString(16);
			while (res.length() < 32) res = "0" + res;
			return res;
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportError(e);
			return in;
		}
	}
	
}
