package cn.mivofen.xiuparty.net;

/**
 * Provides Base64 encoding and decoding as defined by <a
 * href="http://www.ietf.org/rfc/rfc2045.txt">RFC 2045</a>.
 * 
 * <p>
 * This class implements section <cite>6.8. Base64 Content-Transfer-Encoding</cite> from RFC 2045
 * <cite>Multipurpose Internet Mail Extensions (MIME) Part One: Format of Internet Message Bodies</cite>.
 * </p>
 * 
 */
public final class Base64 {

    /**
     * 128
     */
    private static final int ASCII_LIMIT = 128;

    /**
     * 64
     */
    private static final int ENCODE_SIZE = 64;

    /**
     * 24
     */
    private static final int BITS_PER_GROUP = 24;

    /**
     * 8
     */
    private static final int BYTE_BITS = 8;

    /**
     * 16
     */
    private static final int TWO_BYTE_BITS = 16;

    /**
     * 4
     */
    private static final int GROUP_SIZE = 4;

    /**
     * The mask to detect sign bit.
     */
    private static final int SIGN_BIT_MASK = -128;

    /**
     * Padding character ('=').
     */
    private static final char PAD_CHAR = 61;

    private static final boolean UNUSED_FLAG = false;

    /**
     * This array is a lookup table that translates 7-bit characters into their Base64 values. Characters outside the
     * Base64 alphabet map to -1.
     */
    private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

    /**
     * A array is a lookup table that translates 6-bit positive integer index values into their "Base64 Alphabet"
     * equivalents.
     */
    private static final char[] ENCODE_TABLE = new char[ENCODE_SIZE];

    static {
        int i;
        for (i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25;) {
            ENCODE_TABLE[i] = (char) ('A' + i++);
        }

        int offset = 0;
        for (i = 26; i <= 51;) {
            ENCODE_TABLE[i] = (char) ('a' + offset++);
            i++;
        }

        offset = 0;
        for (i = 52; i <= 61;) {
            ENCODE_TABLE[i] = (char) ('0' + offset++);
            i++;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    /**
     * Returns true if the specified character is white space.
     * 
     * @param octet
     *            value to test
     * @return true if character is white space
     */
    private static boolean isWhitespace(final char octet) {
        return octet == 0x20 // SPACE
                || octet == 0x0d // CR
                || octet == 0x0a // LF
                || octet == 0x09; // HT
    }

    /**
     * Returns true if the specified character is the padding character.
     * 
     * @param octet
     *            value to test
     * @return true if character is padding
     */
    private static boolean isPad(final char octet) {
        return octet == PAD_CHAR;
    }

    /**
     * Returns true if the specified character is within the valid range and not -1
     * 
     * @param octet
     *            value to test
     * @return true if character can be decoded
     */
    private static boolean isBase64Char(final char octet) {
        return (octet < ASCII_LIMIT) && (DECODE_TABLE[octet] != -1);
    }

    /**
     * Base64 encodes the specified number of bytes specified in the buffer.
     * 
     * @param buffer
     *            buffer of bytes to be encoded
     * 
     * @return String containing printable base64 encoded characters from the Base64 Alphabet.
     */
    public static String encode(final byte[] buffer) {
        if (buffer == null) {
            return null;
        }

        final int bufferLengthInBits = buffer.length * BYTE_BITS;

        if (bufferLengthInBits == 0) {
            return "";
        }

        // The remaining bits for the last single call.
        final int remainingBits = bufferLengthInBits % BITS_PER_GROUP;

        // The number of 3 byte buffers we need to handle.
        final int numberTriplets = bufferLengthInBits / BITS_PER_GROUP;

        // The number of output groups, including a padded last one.
        int groupsTotal = numberTriplets;
        if (remainingBits != 0) {
            groupsTotal++;
        }

        final char[] output = new char[groupsTotal * GROUP_SIZE];

        // Pointer through buffer
        int inCursor = 0;

        int outCursor = 0;
        for (int index = 0; index < numberTriplets; index++) {
            final byte b1 = buffer[inCursor++];
            final byte b2 = buffer[inCursor++];
            final byte b40 = buffer[inCursor++];

            final byte b20 = (byte) (b2 & 0x0F);
            final byte b10 = (byte) (b1 & 0x03);

            final byte x00 = ((b1 & ~0x7F) == 0) ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
            final byte x10 = ((b2 & ~0x7F) == 0) ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
            final byte x21 = ((b40 & ~0x7F) == 0) ? (byte) (b40 >> 6) : (byte) ((b40 >> 6) ^ 0xFC);

            output[outCursor++] = ENCODE_TABLE[x00];
            output[outCursor++] = ENCODE_TABLE[x10 | (b10 << 4)];
            output[outCursor++] = ENCODE_TABLE[(b20 << 2) | x21];
            output[outCursor++] = ENCODE_TABLE[b40 & 0x3F];
        }

        if (remainingBits == BYTE_BITS) {
            final byte b1 = buffer[inCursor];
            final byte b10 = (byte) (b1 & 0x03);
            final byte x00 = ((b1 & ~0x7F) == 0) ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
            output[outCursor++] = ENCODE_TABLE[x00];
            output[outCursor++] = ENCODE_TABLE[(b10 << 4)];
            output[outCursor++] = PAD_CHAR;
            output[outCursor++] = PAD_CHAR;
        } else if (remainingBits == TWO_BYTE_BITS) {
            final byte b1 = buffer[inCursor];
            final byte b2 = buffer[inCursor + 1];
            final byte b20 = (byte) (b2 & 0x0F);
            final byte b10 = (byte) (b1 & 0x03);
            final byte x00 = ((b1 & ~0x7F) == 0) ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
            final byte x10 = ((b2 & ~0x7F) == 0) ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
            output[outCursor++] = ENCODE_TABLE[x00];
            output[outCursor++] = ENCODE_TABLE[x10 | (b10 << 4)];
            output[outCursor++] = ENCODE_TABLE[(b20 << 2)];
            output[outCursor++] = PAD_CHAR;
        }

        return new String(output);
    }

    /**
     * Base64 decodes the Base64 encoded string.
     * 
     * @param str
     *            Base64 String to be decoded.
     * 
     * @return byte[] containing decoded data.
     */
    public static byte[] decode(final String str) {
        byte[] buf = null;

        if (str != null) {
            final char[] base64Data = str.toCharArray();
            final int len = stripWhitespace(base64Data);

            if (len % GROUP_SIZE != 0) {
            } else {
                final int numberQuadruple = len / GROUP_SIZE;

                if (numberQuadruple == 0) {
                    buf = new byte[0];
                } else {
                    byte b1;
                    byte b2;
                    byte b3;
                    byte b4;

                    char marker0;
                    char marker1;

                    int encodedIndex = 0;
                    int dataIndex = 0;
                    buf = new byte[numberQuadruple * 3];

                    for (int i = 0; i < (numberQuadruple - 1); i++) {
                        if (!isBase64Char(base64Data[dataIndex++]) || !isBase64Char(base64Data[dataIndex++])
                                || !isBase64Char(base64Data[dataIndex++]) || !isBase64Char(base64Data[dataIndex++])) {
                            return null;
                        }

                        b1 = DECODE_TABLE[base64Data[dataIndex - 4]];
                        b2 = DECODE_TABLE[base64Data[dataIndex - 3]];
                        b3 = DECODE_TABLE[base64Data[dataIndex - 2]];
                        b4 = DECODE_TABLE[base64Data[dataIndex - 1]];

                        buf[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                        buf[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                        buf[encodedIndex++] = (byte) ((b3 << 6) | b4);
                    }

                    if (!isBase64Char(base64Data[dataIndex++]) || !isBase64Char(base64Data[dataIndex++])) {
                        return null;
                    }

                    b1 = DECODE_TABLE[base64Data[dataIndex - 2]];
                    b2 = DECODE_TABLE[base64Data[dataIndex - 1]];

                    marker0 = base64Data[dataIndex++];
                    marker1 = base64Data[dataIndex++];

                    if (isBase64Char(marker0) && isBase64Char(marker1)) {
                        final byte bb3 = DECODE_TABLE[marker0];
                        b4 = DECODE_TABLE[marker1];

                        buf[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                        buf[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((bb3 >> 2) & 0xf));
                        buf[encodedIndex++] = (byte) ((bb3 << 6) | b4);
                    } else if (isPad(marker0) && isPad(marker1)) {
                        if ((b2 & 0xf) != 0) {
                            return null;
                        }

                        final byte[] tmp = new byte[encodedIndex + 1];
                        System.arraycopy(buf, 0, tmp, 0, encodedIndex);
                        tmp[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                        return tmp;
                    } else if (isBase64Char(marker0) && isPad(marker1)) {
                        byte bb3 = DECODE_TABLE[marker0];
                        if ((bb3 & 3) != 0) {
                            return null;
                        }

                        final byte[] tmp = new byte[encodedIndex + 2];
                        System.arraycopy(buf, 0, tmp, 0, encodedIndex);
                        tmp[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                        tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((bb3 >> 2) & 0xf));
                        return tmp;
                    } else {
                        return null;
                    }
                }
            }
        }
        return buf;
    }

    /**
     * 就地去除空白字符,返回剩余字符数量.
     * 
     * @param input
     *            字符数组
     */
    private static int stripWhitespace(final char[] input) {
        int outputLength = 0;

        if (input != null) {
            int inputLength = input.length;

            for (int i = 0; i < inputLength; i++) {
                if (!isWhitespace(input[i])) {
                    input[outputLength++] = input[i];
                }
            }
        }

        return outputLength;
    }
}
