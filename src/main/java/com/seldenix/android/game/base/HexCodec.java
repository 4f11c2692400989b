/*
 * Converts between byte arrays and hexadecimal text using lookup tables filled once in the static
 * block. toHex writes two uppercase digits per byte, and fromHex reads digits of either case back
 * into bytes, rejecting odd lengths and non-hex characters.
 */
package com.seldenix.android.game.base;

/**
 * 这个类用来处理 hex数据转换成字符串，和字符串数据 转换成hex
 */
public class HexCodec {

    /**
     * 所有二进制 转十六进制的char字符，避免重复计算
     */
    private static final char[] HEX_HIGH = new char[256];
    /**
     * HEX_HIGH and HEX_LOW are indexed by the unsigned byte value 0 to 255 and give its upper and
     * lower hex digit.
     */
    private static final char[] HEX_LOW = new char[256];
    /**
     * Indexed by character code: holds 0 to 15 for '0'-'9', 'A'-'F' and 'a'-'f' and -1 for
     * everything else, with indices up to 0x66.
     */
    private static final byte[] DECODE_TABLE = new byte[103];
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static {
        for (int c = 0; c < HEX_HIGH.length; c++) {
            HEX_HIGH[c] = HEX_DIGITS[(0xF0 & c) >> 4];
            HEX_LOW[c] = HEX_DIGITS[(0x0F & c)];
        }

        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (byte i = 0; i < 0xA; i++) {
            DECODE_TABLE[i + 0x30] = i;
        }

        for (byte i = 0; i < 0x6; i++) {
            DECODE_TABLE[i + 0x41] = (byte) (i + 0xA);
            DECODE_TABLE[i + 0x61] = (byte) (i + 0xA);
        }
    }

    /**
     * 将buffer中的数据用hex 显示
     */
    public static String toHex(byte[] b, boolean stopOnZero) {

        char[] chars = new char[b.length * 2];
        int i, j;
        for (i = 0, j = 0; i < b.length; i++) {
            // Masking gives 0 to 255 so negative bytes index the tables correctly; for example,
            // byte -1 becomes 255, giving "FF".
            int c = b[i] & 0xFF;
            // With stopOnZero the output ends before the first zero byte, so {0x1A, 0, 0x2B} gives
            // "1A".
            if (c == 0 && stopOnZero) {
                break;
            }
            chars[j++] = HEX_HIGH[c];
            chars[j++] = HEX_LOW[c];
        }

        return new String(chars, 0, j);
    }

    /**
     * 将hex 数据转换成 数组
     */
    public static byte[] fromHex(String strHex) {

        final int n = strHex.length();

        if ((n & 1) != 0)
            throw new IllegalArgumentException("Odd number of characters.");

        byte[] out = new byte[n >> 1];

        // two characters form the hex value.
        boolean err = false;
        char highChar, lowChar;
        byte high, low;
        for (int i = 0, j = 0; j < n; i++) {
            highChar = strHex.charAt(j++);
            // Characters above 0x66 are rejected before the lookup because they would fall outside
            // DECODE_TABLE.
            if (highChar > 0x66 || (high = DECODE_TABLE[highChar]) == -1) {
                err = true;
                break;
            }
            lowChar = strHex.charAt(j++);
            if (lowChar > 0x66 || (low = DECODE_TABLE[lowChar]) == -1) {
                err = true;
                break;
            }
            // For "7F", high is 7 and low is 15, so the byte is 0x7F.
            out[i] = (byte) (high << 4 | low);
        }

        if (err)
            throw new IllegalArgumentException("Invalid hexadecimal digit: "
                    + strHex);

        return out;
    }

}
