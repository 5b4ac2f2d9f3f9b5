package util;

import java.util.HexFormat;

/**
 * Converts between hexadecimal text and bytes.
 */
public class HexParser {

    /**
     * Whitespace in the text is skipped. An odd number of digits or a character that is not
     * hexadecimal throws IllegalArgumentException.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        return HexFormat.of().parseHex(hexStr.replaceAll("\\s", ""));
    }

    /**
     * Gives upper-case hexadecimal text, or null for null bytes, as a plugin's encode may return.
     */
    public static String parseBcd2HexStr(byte[] bytes) {
        return bytes == null ? null : HexFormat.of().withUpperCase().formatHex(bytes);
    }

}
