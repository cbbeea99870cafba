/*
 * Converts between byte arrays and standard Base64 text using two lookup tables built once in the
 * static block. ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE maps an ASCII
 * character back to its 6-bit value, or to -1 if it is not in the alphabet. decode strips
 * whitespace, then turns each group of four characters into three bytes, handling the last group
 * separately so that one or two '=' pads shorten the result. Malformed input gives null rather
 * than an exception. encode turns each three bytes into four characters and pads a final one- or
 * two-byte remainder with '='. Null input gives null in both directions.
 */
package com.ixvavel.sixninexiu.pay;

/**
 * Base64 编解码工具类
 */
public final class Base64Codec {

    private static final char PAD_CHAR = '=';

    // 编解码表
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final char[] ENCODE_TABLE = new char[64];
    private static final boolean LINE_BREAKS_ENABLED = false;


    private static final int ALPHABET_SIZE = 64;
    private static final int TRIPLE_BITS = 24;
    private static final int BYTE_BITS = 8;
    private static final int HALF_BYTE_SHIFT = 16;
    private static final int QUAD_GROUP_SIZE = 4;
    private static final int ASCII_LIMIT = 128;
    /**
     * All bits above the low seven (0xFFFFFF80); a byte ANDed with this is zero only when the byte
     * is non-negative.
     */
    private static final int SIGN_BIT_MASK = ~0x7F;

    static {
        // DECODE_TABLE is indexed by character code below 128. Every entry starts at -1, and the
        // loops below overwrite only the 64 alphabet characters, so isBase64Char rejects
        // everything else, '=' included.
        for (int i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = -1;
        }

        // 大写字母 A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // 小写字母 a-z
        for (int i = 'z'; i >= 'a'; i--) {
            // For example 'c' maps to 2 + 26 = 28.
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // 数字 0-9
        for (int i = '9'; i >= '0'; i--) {
            // For example '7' maps to 7 + 52 = 59.
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        // + 和 /
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // ===== 初始化编码表 =====
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 0, j = 26; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Base64 字符串 → 字节数组
     */
    public static byte[] decode(String enc) {
        if (enc == null) {
            return null;
        }

        // Works on a copy of the characters, so stripWhitespace can compact it in place without
        // touching the string.
        char[] base64Data = enc.toCharArray();
        // len counts only the non-whitespace characters, which are now packed at the front; the
        // array tail past len is stale and never read.
        int len = stripWhitespace(base64Data);
        // Padding is required: unpadded input such as "QQ" (length 2) is rejected with null.
        if (len % QUAD_GROUP_SIZE != 0) {
            return null;
        }
        int numberQuadruple = len / QUAD_GROUP_SIZE;
        // Empty or whitespace-only input decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // Sized for full groups; the padded branches below copy into a shorter array when the last
        // group carries one or two '='.
        byte[] decodedData = new byte[numberQuadruple * 3];
        int k = 0;
        int i;

        // Every group except the last must hold four alphabet characters, so a '=' anywhere before
        // the final group returns null.
        for (i = 0; i < numberQuadruple - 1; i++) {
            char d1 = base64Data[k++];
            char d2 = base64Data[k++];
            char d3 = base64Data[k++];
            char d4 = base64Data[k++];
            if (!isBase64Char(d1) || !isBase64Char(d2)
                    || !isBase64Char(d3) || !isBase64Char(d4)) {
                return null; // 非法字符
            }

            int b1 = DECODE_TABLE[d1];
            int b2 = DECODE_TABLE[d2];
            int b3 = DECODE_TABLE[d3];
            int b4 = DECODE_TABLE[d4];

            // Each group's 24 bits are cut into three bytes: the 6 bits of b1 plus the top 2 of
            // b2, the low 4 of b2 plus the top 4 of b3, and the low 2 of b3 plus all of b4. The
            // byte cast drops any bits shifted above the eighth.
            decodedData[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[i * 3 + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decodedData[i * 3 + 2] = (byte) ((b3 << 6) | b4);
        }

        //处理末尾的 4 个字符
        char d1 = base64Data[k++];
        char d2 = base64Data[k++];
        // The first two characters of the last group must be real alphabet characters, since even
        // a single output byte spans two characters.
        if (!isBase64Char(d1) || !isBase64Char(d2)) {
            return null; // 字符非法
        }

        int b1 = DECODE_TABLE[d1];
        int b2 = DECODE_TABLE[d2];
        char d3 = base64Data[k++];
        char d4 = base64Data[k++];
        int dataIndex = i * 3;

        // 1. 三个字节全部有效
        if (isBase64Char(d3) && isBase64Char(d4)) {
            int b3 = DECODE_TABLE[d3];
            int b4 = DECODE_TABLE[d4];
            decodedData[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[dataIndex + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[dataIndex + 2] = (byte) ((b3 << 6) | b4);
            return decodedData;
        } else if (isPadChar(d3) && isPadChar(d4)) {
            // 2. 末尾两个字符是填充符 '='
            if ((b2 & 0xf) != 0) { // 检查最后 4 位是否为零
                // Two characters carry 12 bits but yield only 8, so the unused low 4 bits of b2
                // must be zero. For example "QQ==" gives b1 = 16 and b2 = 16 with low bits 0, so
                // the byte is (16 << 2) | (16 >> 4) = 65.
                return null;
            }
            // Two pads leave one byte from this group, so the result is the earlier full groups
            // plus one byte.
            byte[] tmp = new byte[i * 3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            return tmp;
        } else if (isBase64Char(d3) && isPadChar(d4)) {
            // 3. 末尾一个字符是填充符 '='
            int b3 = DECODE_TABLE[d3];
            // Three characters carry 18 bits for 16 output bits, so the low 2 bits of b3 must be
            // zero.
            if ((b3 & 0x3) != 0) { // 检查最后 2 位是否为零
                return null;
            }
            byte[] tmp = new byte[i * 3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            tmp[dataIndex + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            return tmp;
        } else {
            // 4. 无效填充符或其他组合
            return null;
        }
    }

    /**
     * 字节数组 → Base64 字符串
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        // 总比特位数
        int lengthDataBits = binaryData.length * BYTE_BITS;
        // Empty input gives an empty string rather than null.
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % TRIPLE_BITS;
        int numberTriplets = lengthDataBits / TRIPLE_BITS;
        // Rounds up to whole four-character groups. For example 5 bytes is 40 bits: one triplet
        // with 16 bits over, so two groups and 8 characters.
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
        char[] encodedData = new char[numberQuartet * 4];

        int encodedIndex = 0;
        int dataIndex = 0;
        int i;
        //三个八位的字节数据编码成四个六位的字节数据。
        for (i = 0; i < numberTriplets; i++) {
            int val1 = binaryData[dataIndex++];
            byte val2 = binaryData[dataIndex++];
            byte val3 = binaryData[dataIndex++];
            byte val4 = (byte) (val2 & 0x0F);
            byte val5 = (byte) (val1 & 0x03);
            // Shift binds tighter than XOR here. Shifting a negative byte drags in sign bits, so
            // the XOR clears them: 0x80 (-128) >> 2 is 0xFFFFFFE0, XOR 0xC0 gives 0xFFFFFF20, and
            // the byte cast leaves 32, the same result as an unsigned shift.
            byte val6 = (byte) (val1 & SIGN_BIT_MASK) == 0 ? (byte) (val1 >> 2)
                    : (byte) ((val1) >> 2 ^ 0xc0);
            // Same idea for the top 4 bits of val2 and, below, the top 2 bits of val3; the masks
            // 0xf0 and 0xfc clear the sign-extended bits inside the byte.
            byte val7 = (byte) (val2 & SIGN_BIT_MASK) == 0 ? (byte) (val2 >> 4)
                    : (byte) ((val2) >> 4 ^ 0xf0);
            byte val8 = (byte) (val3 & SIGN_BIT_MASK) == 0 ? (byte) (val3 >> 6)
                    : (byte) ((val3) >> 6 ^ 0xfc);
            encodedData[encodedIndex++] = ENCODE_TABLE[val6];
            // The second character joins the low 2 bits of the first byte with the high 4 of the
            // second. The third joins the low 4 of the second with the high 2 of the third. The
            // fourth is the low 6 bits of the third.
            encodedData[encodedIndex++] = ENCODE_TABLE[val7 | (val5 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(val4 << 2) | val8];
            encodedData[encodedIndex++] = ENCODE_TABLE[val3 & 0x3F];
        }

        // 8 leftover bits mean one byte remains. It gives two characters, the second holding the
        // byte's low 2 bits followed by four zero bits, then two pads.
        if (fewerThan24bits == TRIPLE_BITS / 3) {
//            一个字节的情况补2个等号
            byte val1 = binaryData[dataIndex];
            byte val2 = (byte) (val1 & 0x03);
            byte val3 = (byte) (val1 & SIGN_BIT_MASK) == 0 ? (byte) (val1 >> 2)
                    : (byte) ((val1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 << 4];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex++] = PAD_CHAR;
        } else if (fewerThan24bits == 2 * TRIPLE_BITS / 3) {
            //两个字节的情况补一个等号
            byte val1 = binaryData[dataIndex++];
            byte val2 = binaryData[dataIndex];
            byte val3 = (byte) (val2 & 0x0F);
            byte val4 = (byte) (val1 & 0x03);
            byte val5 = (byte) (val1 & SIGN_BIT_MASK) == 0 ? (byte) (val1 >> 2)
                    : (byte) ((val1) >> 2 ^ 0xc0);
            byte val6 = (byte) (val2 & SIGN_BIT_MASK) == 0 ? (byte) (val2 >> 4)
                    : (byte) ((val2) >> 4 ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val5];
            encodedData[encodedIndex++] = ENCODE_TABLE[val6 | (val4 << 4)];
            // With 16 leftover bits, the third character holds the low 4 bits of the second byte
            // followed by two zero bits, and a single pad ends the text.
            encodedData[encodedIndex++] = ENCODE_TABLE[val3 << 2];
            encodedData[encodedIndex++] = PAD_CHAR;
        }
        return new String(encodedData);
    }

    private static boolean isBase64Char(char text) {
        // Checks the range before indexing, so characters at or above 128 are rejected instead of
        // running past the 128-entry table.
        return text < ASCII_LIMIT && DECODE_TABLE[text] != -1;
    }

    private static boolean isPadChar(char text) {
        return text == PAD_CHAR;
    }

    private static boolean isWhitespaceChar(char text) {
        // Only these four characters are skipped; any other character outside the alphabet makes
        // decode return null.
        return text == '\r' || text == '\n' || text == '\t' || text == ' ';
    }

    /**
     * Moves the non-whitespace characters to the front of the same array and returns how many
     * there are. For example "QQ=", a line break, then "=" compacts to "QQ==" and returns 4.
     */
    private static int stripWhitespace(char[] base64Data) {
        if (base64Data == null) {
            return 0;
        } else {
            int length = base64Data.length;
            int counterNotWhiteSpaceChars = 0;
            for (int i = 0; i < length; i++) {
                if (!isWhitespaceChar(base64Data[i])) {
                    base64Data[counterNotWhiteSpaceChars++] = base64Data[i];
                }
            }
            return counterNotWhiteSpaceChars;
        }
    }

}
