package com.sms.template.http;

final class Base64 {

    private static final int SIXTEEN_BITS = 16;

    /**
     * 4 chars per group
     */
    private static final int CHARS_PER_GROUP = 4;

    /**
     * byte (not only sign) high bit mask
     */
    private static final int HIGH_BIT_MASK = -128;

    /**
     * Padding character.
     */
    private static final char PAD_CHAR = '=';

    /**
     * The URL-safe alphabet is not used.
     */
    private static final boolean URL_SAFE = false;

    /**
     * Translates a Base64 value to either its 6-bit reconstruction value or a
     * negative number indicating some other meaning.
     */
    private static final byte[] DECODE_TABLE = new byte['\u0080'];

    private static final char[] ENCODE_TABLE = new char[64];

    /**
     * BASE64 characters are 6 bITS in length. They are formed by taking a
     * block of 3 octets to from a 24-bit number. The 24 bit number is then
     * processed as 4 distinct 6 bit units.
     */
    private static final int BITS_PER_BLOCK = 24;

    /**
     * Number of bits in a byte.
     */
    private static final int BITS_PER_BYTE = 8;

    /**
     * The base 64 alphabet is 0..63
     */
    private static final int BASE64_ALPHABET_SIZE = 64;

    /**
     * The first 128 chars only.
     */
    private static final int ASCII_SIZE = 128;

    /*
     * Static code to build the decoding table. - set all elements to -1 meaning
     * invalid. - set up the decode lookup table
     */
    static {
        for (int i = 0; i < ASCII_SIZE; i++)
            DECODE_TABLE[i] = (byte) -1;

        /* A-Z */
        for (int i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A');

        /* a-z */
        for (int i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);

        /* 0-9 */
        for (int i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);

        DECODE_TABLE['+'] = 62;

        DECODE_TABLE['/'] = 63;
    }

    /*
     * Set up the regular BASE64 encoding table.
     */
    static {
        // 0..25 -> 'A'..'Z'
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // 26..51 -> 'a'..'z'
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        // 52..61 -> '0'..'9'
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns true if the character is a space, CR, LF or tab.
     */
    private static boolean isWhitespace(char symbol) {
        return (symbol == ' ' || symbol == '\r' || symbol == '\n' || symbol == '\t');
    }

    private static boolean isPad(char symbol) {
        return (symbol == PAD_CHAR);
    }

    private static boolean isBase64Char(char symbol) {
        return ((symbol < ASCII_SIZE) && (DECODE_TABLE[symbol] != -1));
    }

    /**
     * Encode a byte array to a Base64 string without line breaks.
     * 
     * @param obBytes
     *            the byte array to encode
     * @return The Base64 encoded string, or null if the input is null.
     */
    public static String encode(byte[] obBytes) {
        if (obBytes == null) {
            return null;
        }
        if (obBytes.length == 0) {
            return "";
        }
        int bitsLength = obBytes.length * BITS_PER_BYTE;

        // What is left after dividing by 24.
        int modulo24Rest = bitsLength % BITS_PER_BLOCK;
        int nbrTriads = bitsLength / BITS_PER_BLOCK;
        int nbrBlocks = nbrTriads;

        // add a block if a rest exists
        if (modulo24Rest != 0) {
            nbrBlocks++;
        }
        int nbrUnits = CHARS_PER_GROUP * nbrBlocks;

        char[] charArray = new char[nbrUnits];
        int i24 = 0;// index in to the un-encoded byte array.
        int i64 = 0;// index into the encoded 4 byte blocks. each

        // 24 bits converted to 4 six-bit units
        for (int triad = 0; triad < nbrTriads; triad++) {

            byte byte0 = obBytes[i24++];
            byte byte1 = obBytes[i24++];
            byte byte2 = obBytes[i24++];

            byte val0 = (byte) (byte1 & 0xf);
            byte val1 = (byte) (byte0 & 0x3);

            byte val2 = ((byte0 & 0x80) == 0) ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 0xc0);
            byte val3 = ((byte1 & 0x80) == 0) ? (byte) (byte1 >> 4)
                    : (byte) ((byte1 >> 4) ^ 0xf0);
            byte val4 = ((byte2 & 0x80) == 0) ? (byte) (byte2 >> 6)
                    : (byte) ((byte2 >> 6) ^ 0xfc);

            charArray[i64++] = ENCODE_TABLE[val2];
            charArray[i64++] = ENCODE_TABLE[val3 | (val1 << 4)];
            charArray[i64++] = ENCODE_TABLE[val4 | (val0 << 2)];
            charArray[i64++] = ENCODE_TABLE[byte2 & 0x3f];
        }
        if (modulo24Rest == 8) {
            byte byte0 = obBytes[i24];
            byte val1 = (byte) (byte0 & 0x3);
            byte val2 = ((byte0 & HIGH_BIT_MASK) == 0) ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 0xc0);

            charArray[i64++] = ENCODE_TABLE[val2];
            charArray[i64++] = ENCODE_TABLE[val1 << 4];
            charArray[i64++] = PAD_CHAR;
            charArray[i64++] = PAD_CHAR;
        } else if (modulo24Rest == 16) {
            byte byte0 = obBytes[i24];
            byte byte1 = obBytes[i24 + 1];
            byte val0 = (byte) (byte1 & 0xf);
            byte val1 = (byte) (byte0 & 0x3);
            byte val2 = ((byte0 & HIGH_BIT_MASK) == 0) ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 0xc0);
            byte val3 = ((byte1 & HIGH_BIT_MASK) == 0) ? (byte) (byte1 >> 4)
                    : (byte) ((byte1 >> 4) ^ 0xf0);

            charArray[i64++] = ENCODE_TABLE[val2];
            charArray[i64++] = ENCODE_TABLE[val3 | (val1 << 4)];
            charArray[i64++] = ENCODE_TABLE[val0 << 2];
            charArray[i64++] = PAD_CHAR;
        }
        return new String(charArray);
    }

    /**
     * Decode the Base64 encoded data.
     * 
     * @param base64Data
     *            BASE64 data, with optional whitespace.
     * @return byte array containing binary data or null if errors were
     *         detected.
     */

    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }

        char[] charArray = base64Data.toCharArray();
        byte[] obBytes = null;
        int charsInData = stripWhitespace(charArray);

        // must be some multiple of 4
        if ((charsInData % CHARS_PER_GROUP) != 0) {
            return null;
        }

        if (charsInData == 0) {
            return new byte[0];
        }

        int nbrQuadruplets = (charsInData / CHARS_PER_GROUP);
        byte[] unencodedFontsBytes = new byte[nbrQuadruplets * 3];
        int nbrTriplets = 0;
        int x = 0;
        int i64 = 0;
        while (i64 < nbrQuadruplets - 1) {
            char char0 = charArray[x++];
            if (!isBase64Char(char0)) {
                return obBytes;
            }
            char char1 = charArray[x++];
            if (!isBase64Char(char1)) {
                return obBytes;
            }
            char char2 = charArray[x++];
            if (!isBase64Char(char2)) {
                return obBytes;
            }
            char char3 = charArray[x++];
            if (!isBase64Char(char3)) {
                return obBytes;
            }
            byte byte0 = DECODE_TABLE[char0];
            byte byte1 = DECODE_TABLE[char1];
            byte byte2 = DECODE_TABLE[char2];
            byte byte3 = DECODE_TABLE[char3];
            unencodedFontsBytes[nbrTriplets++] = (byte) (byte0 << 2 | byte1 >> 4);
            unencodedFontsBytes[nbrTriplets++] = (byte) ((byte1 & 0xf) << 4 | (byte2 >> 2) & 0xf);
            unencodedFontsBytes[nbrTriplets++] = (byte) (byte2 << 6 | byte3);
            i64++;
        }
        char char0 = charArray[x++];
        if (!isBase64Char(char0)) {
            return obBytes;
        }
        char char1 = charArray[x++];
        if (!isBase64Char(char1)) {
            return obBytes;
        }
        byte byte0 = DECODE_TABLE[char0];
        byte byte1 = DECODE_TABLE[char1];

        char char2 = charArray[x++];
        char char3 = charArray[x++];
        if (isBase64Char(char2) && isBase64Char(char3)) {
            byte byte2 = DECODE_TABLE[char2];
            byte byte3 = DECODE_TABLE[char3];
            unencodedFontsBytes[nbrTriplets++] = (byte) (byte0 << 2 | byte1 >> 4);
            unencodedFontsBytes[nbrTriplets++] = (byte) ((byte1 & 0xf) << 4 | (byte2 >> 2) & 0xf);
            unencodedFontsBytes[nbrTriplets++] = (byte) (byte2 << 6 | byte3);
            return unencodedFontsBytes;
        } else if (isPad(char2) && isPad(char3)) {
            if ((byte1 & 0xf) != 0) { // last 4 bits should be zero
                return obBytes;
            }
            byte[] ret = new byte[i64 * 3 + 1];
            System.arraycopy(unencodedFontsBytes, 0, ret, 0, i64 * 3);
            ret[nbrTriplets] = (byte) (byte0 << 2 | byte1 >> 4);
            return ret;
        } else if (isBase64Char(char2) && isPad(char3)) {
            byte byte2 = DECODE_TABLE[char2];
            if ((byte2 & 3) != 0) { // last 2 bits should be zero
                return obBytes;
            }
            byte[] ret = new byte[i64 * 3 + 2];
            System.arraycopy(unencodedFontsBytes, 0, ret, 0, i64 * 3);
            ret[nbrTriplets++] = (byte) (byte0 << 2 | byte1 >> 4);
            ret[nbrTriplets] = (byte) ((byte1 & 0xf) << 4 | (byte2 >> 2) & 0xf);
            return ret;
        }
        // invalid padding
        return obBytes;
    }

    /**
     * Remove the whitespace from the base64Data.
     * 
     * @param base64Data
     *            the char array of base64 data
     * @return the number of significant chars in the array.
     */
    private static int stripWhitespace(char[] base64Data) {
        if (base64Data == null) {
            return 0;
        }
        int dataPtr = 0;
        int newPtr = 0;
        for (int length = base64Data.length; dataPtr < length; dataPtr++) {
            if (!isWhitespace(base64Data[dataPtr])) {
                base64Data[newPtr++] = base64Data[dataPtr];
            }
        }
        return newPtr;
    }
}
