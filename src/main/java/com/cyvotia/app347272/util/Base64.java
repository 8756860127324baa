/*
 * Static wrappers over android.util.Base64 with NO_WRAP, so encoded output is a single line;
 * decodeToString turns the decoded bytes into a String with the platform default charset.
 */
package com.cyvotia.app347272.util;

/**
 * Base64 with the standard alphabet and no line breaks. Decoding skips whitespace, such as a
 * trailing newline.
 */
public final class Base64 {

    public static final String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static final byte[] encodeToBytes(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static final byte[] decode(String data) {
        // android.util.Base64.decode throws IllegalArgumentException on malformed input.
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }

    public static final String decodeToString(String data) {
        return new String(decode(data));
    }
}
