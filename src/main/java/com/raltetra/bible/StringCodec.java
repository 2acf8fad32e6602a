/*
 * Converts text to and from a hex form: encode shifts each char up by 7 and writes its
 * default-charset bytes as hex, while decode parses hex digit pairs into bytes, reads them as a
 * string and shifts each char down by 7. A null key passed to decode yields null.
 */
package com.raltetra.bible;

import org.apache.commons.codec.binary.Hex;

public class StringCodec {
    public static String decode(String key) {
        String ret = StringCodec.hexToText(key);
        if (ret != null) {
            return StringCodec.unshiftChars(ret);
        }
        return null;
    }
    public static String hexToText(String hex) {
        byte[] bytes = hexToBytes(hex);
        if (bytes != null) {
            // Bytes are read with the platform default charset, the same one getBytes uses in
            // toHex.
            return new String(bytes);
        }
        return null;
    }

    public static String unshiftChars(String s) {
        char[] ret = new char[s.length()];
        for (int i = 0; i < s.length(); i++) {
            // Example: 'H' (72) becomes 'A' (65); the char cast keeps only the low 16 bits, so
            // chars below 7 wrap around.
            ret[i] = (char) (s.charAt(i) - 7);
        }
        return String.valueOf(ret);
    }

    /**
     * Shifts each char up by 7 and then writes the bytes as hex.
     */
    public static String encode(String text) {
        String base = shiftChars(text);
        return toHex(base);
    }

    public static String toHex(String base) {
        // getBytes uses the platform default charset, so a non-ASCII char can become several bytes
        // and several hex pairs.
        return String.valueOf(Hex.encodeHex(base.getBytes()));
    }
    public static String shiftChars(String s) {
        char[] ret = new char[s.length()];
        for (int i = 0; i < s.length(); i++) {
            ret[i] = (char) (s.charAt(i) + 7);
        }
        return String.valueOf(ret);
    }

    public static byte[] hexToBytes(String s) {
        if (s == null) {
            return null;
        }
        byte[] data = new byte[(s.length() - 1) / 2];
        for (int i = 0; i < s.length() - 1; i += 2) {
            data[i / 2] =
                    (byte) ((Character.digit(s.charAt(i), 16) << 4)
                            + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
