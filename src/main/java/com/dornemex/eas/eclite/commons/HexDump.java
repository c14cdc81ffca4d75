/*
 * Turns a byte array into uppercase hex text, sixteen bytes per row, each row after a newline and
 * an eight-digit hex offset; null gives "".
 */
package com.dornemex.eas.eclite.commons;

public class HexDump {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The bytes as hex, 16 a line, each line led by its offset. */
    public static String dumpHexString(byte[] array) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i % 16 == 0) {
                sb.append('\n').append(String.format("%08X", i)).append(' ');
            }
            // Masking after the shift drops sign extension, so byte -1 prints as FF instead of
            // giving a negative index.
            sb.append(' ').append(HEX[(array[i] >> 4) & 0x0F]).append(HEX[array[i] & 0x0F]);
        }
        return sb.toString();
    }
}
