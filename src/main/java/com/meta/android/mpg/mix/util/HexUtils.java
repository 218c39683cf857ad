/*
 * Encodes bytes as hex text, two digits per byte with the high nibble first, in upper or lower
 * case.
 */
package com.meta.android.mpg.mix.util;

/**
 * Hex utils.
 */
public class HexUtils {

    private static final char[] UPPER_HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static final char[] LOWER_HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes, boolean lowerCase) {
        // A null input gives null; an empty array gives an empty string.
        if (bytes == null) return null;

        char[] xDigits = lowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS;
        char[] hex = new char[2 * bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift removes sign extension: for byte -1, the shift gives -1 and
            // & 0x0f gives 15, which is 'F'.
            hex[2 * i] = xDigits[(bytes[i] >> 4) & 0x0f];
            hex[2 * i + 1] = xDigits[bytes[i] & 0x0f];
        }

        return new String(hex);
    }
}
