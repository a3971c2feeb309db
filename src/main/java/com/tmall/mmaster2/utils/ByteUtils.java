/*
 * Static helpers for raw byte arrays: searching inside an array, little-endian conversion between
 * byte arrays and short/int/long, hex encoding and decoding, setting and testing single bits, and
 * copying, reversing, merging and slicing arrays. The numeric converters treat index 0 as the
 * least significant byte, so a toBytes result read back by the converter of the same width returns
 * the original value. Every null array or string argument yields 0, null or -1 rather than an
 * exception, except in subBytes.
 */
package com.tmall.mmaster2.utils;

import androidx.annotation.IntRange;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ByteUtils {

    private static final int BYTE_SIZE = 8;
    private static final int SHORT_SIZE = BYTE_SIZE * 2;
    private static final int INT_SIZE = SHORT_SIZE * 2;
    private static final int LONG_SIZE = INT_SIZE * 2;
    /**
     * Digits indexed by nibble value 0..15, so toHex output is always uppercase.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Simple scan for the first occurrence of target in source at or after offset; a negative
     * offset is treated as 0. An empty target matches at the start position, e.g. offset 2 in a
     * 5-byte source returns 2. Returns -1 for null arrays or no match.
     */
    public static int indexOf(byte[] source, int offset, byte[] target) {
        if (target == null || source == null) {
            return -1;
        }
        // Early exit when the target cannot fit between the start position and the end of source.
        if (target.length + Math.max(offset, 0) > source.length) {
            return -1;
        }
        // The last start tried is source.length - target.length, so the inner comparison never
        // reads past the end.
        for (int index = Math.max(offset, 0);
                index <= source.length - target.length;
                index++) {
            boolean isFound = true;
            for (int subIndex = 0;subIndex < target.length;subIndex++) {
                if (source[index + subIndex] != target[subIndex]) {
                    isFound = false;
                    break;
                }
            }
            if (isFound) {
                return index;
            }
        }
        return -1;
    }

    public static int indexOf(byte[] source, byte[] target) {
        return indexOf(source, 0, target);
    }

    /**
     * Little-endian: data[0] is the low byte and data[1] the high byte; later bytes are ignored
     * and a single byte is zero-extended. Example: {0x34, 0x12} gives 0x1234, and {0xFF, 0xFF}
     * gives -1.
     */
    public static short toShort(byte[] data) {
        short result = 0;
        if (data == null || data.length == 0) {
            return result;
        }
        result = (short) (data[0] & 0xFF);
        if (data.length > 1) {
            // data[1] is sign-extended by the shift, so the 0xff00 mask keeps only its eight bits;
            // the & 0xFF above does the same for the low byte.
            int highValue = ((data[1] << 8) & 0xff00);
            result = (short) (result + highValue);
        }
        return result;
    }

    /**
     * Builds a little-endian int from up to four bytes and ignores any beyond the fourth; shorter
     * arrays leave the upper bytes zero. Each masked term holds only its own byte, so the
     * additions never carry into each other. Example: {0x01, 0x00, 0x00, 0x80} gives 0x80000001, a
     * negative int, while {0xFF} gives 255.
     */
    public static int toInt(byte[] data) {
        int result = 0;
        if (data == null || data.length == 0) {
            return result;
        }
        result = data[0] & 0xFF;
        if (data.length > 1) {
            int highValue = ((data[1] << 8) & 0xff00);
            result = result + highValue;
        }
        if (data.length > 2) {
            int overHighValue = ((data[2] << 16) & 0xff0000);
            result = result + overHighValue;
        }
        if (data.length > 3) {
            int otherValue = ((data[3] << 24) & 0xff000000);
            result = result + otherValue;
        }
        return result;
    }

    /**
     * Assembles the low four bytes as toInt does, then adds bytes 4 to 7 when present. With four
     * or fewer bytes the int is widened with its sign, so {0, 0, 0, 0x80} gives -2147483648.
     */
    public static long toLong(byte[] data) {
        long result = 0;
        if (data == null || data.length == 0) {
            return result;
        }
        int intResult = data[0] & 0xFF;
        if (data.length > 1) {
            int highValue = ((data[1] << 8) & 0xff00);
            intResult = intResult + highValue;
        }
        if (data.length > 2) {
            int overHighValue = ((data[2] << 16) & 0xff0000);
            intResult = intResult + overHighValue;
        }
        if (data.length > 3) {
            int otherValue = ((data[3] << 24) & 0xff000000);
            intResult = intResult + otherValue;
        }
        // the low four bytes are unsigned when higher bytes follow
        result = data.length > 4 ? intResult & 0xffffffffL : intResult;
        if (data.length > 4) {
            // The cast to long must come before the shift: an int shift uses only the low five
            // bits of the distance, so an int shifted by 32 would not move at all.
            long otherValue = ((long) data[4] << 32) & 0xff00000000l;
            result = result + otherValue ;
        }
        if (data.length > 5) {
            long otherValue = ((long) data[5] << 40) & 0x0000ff0000000000l;
            result = result + otherValue;
        }
        if (data.length > 6) {
            long otherValue = ((long) data[6] << 48) & 0x00ff000000000000l;
            result = result + otherValue;
        }
        if (data.length > 7) {
            long otherValue = ((long) data[7] << 56) & 0xff00000000000000l;
            result = result + otherValue;
        }
        return result;
    }

    /**
     * Concatenates two uppercase hex digits per byte with no separator, e.g. {0x0A, -1} gives
     * 0AFF; an empty array gives an empty string.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (byte aData : data) {
            result.append(toHex(aData));
        }
        return result.toString();
    }

    /**
     * Inverse of toHex(byte[]): each pair of characters becomes one byte, so 1aFF gives {0x1A,
     * -1}. Null or empty input returns null, an odd length throws NumberFormatException, and a
     * pair that is not two hex digits makes Integer.decode throw it as well.
     */
    public static byte[] hex(String content) throws NumberFormatException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (content.length() % 2 != 0) {
            throw new NumberFormatException("invalid content size: " + content);
        }
        byte[] ret = new byte[content.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            // Values run from 0 to 255; the byte cast on the next line maps 128..255 to negative
            // bytes.
            int intVal = Integer.decode("0x" +
                    content.substring(2 * i, 2 * i + 1) +
                    content.substring(2 * i + 1, 2 * i + 2)
            );
            ret[i] = (byte) intVal;
        }
        return ret;
    }

    /**
     * Masking with 0xFF makes v 0..255, so the shift and the low-nibble mask both index HEX_ARRAY
     * in bounds; -1 becomes FF and 5 becomes 05.
     */
    public static String toHex(byte b) {
        int v = b & 0xFF;
        return new StringBuffer()
                .append(HEX_ARRAY[v >>> 4])
                .append(HEX_ARRAY[v & 0x0F])
                .toString();
    }

    /**
     * Indexes outside 0..7 leave the value unchanged instead of failing. Setting bit 7 yields a
     * negative byte: setBit((byte) 0, 7) returns -128.
     */
    public static byte setBit(byte value, @IntRange(to = BYTE_SIZE - 1) int index) {
        return (byte) ((index >= 0 && index < BYTE_SIZE) ? (1 << index) | value : value);
    }

    public static short setBit(short value, @IntRange(to = SHORT_SIZE - 1) int index) {
        return (short) ((index >= 0 && index < SHORT_SIZE) ? (1 << index) | value : value);
    }

    public static int setBit(int value, @IntRange(to = INT_SIZE - 1) int index) {
        return (index >= 0 && index < INT_SIZE) ? (1 << index) | value : value;
    }

    public static long setBit(long value, @IntRange(to = LONG_SIZE - 1) int index) {
        return (index >= 0 && index < LONG_SIZE) ? (1L << index) | value : value;
    }

    public static boolean isBitSet(byte value, @IntRange(to = BYTE_SIZE - 1) int index) {
        // Out-of-range indexes return false. The arithmetic shift copies the sign bit, but masking
        // with 1 keeps only the bit at index, so bit 7 of -128 reads as set.
        return (index >= 0 && index < BYTE_SIZE) && ((value >> index) & 0x1) == 1;
    }

    public static boolean isBitSet(short value, @IntRange(to = SHORT_SIZE - 1) int index) {
        return (index >= 0 && index < SHORT_SIZE) && ((value >> index) & 0x1) == 1;
    }

    public static boolean isBitSet(int value, @IntRange(to = INT_SIZE - 1) int index) {
        return (index >= 0 && index < INT_SIZE) && ((value >> index) & 0x1) == 1;
    }

    public static boolean isBitSet(long value, @IntRange(to = LONG_SIZE - 1) int index) {
        return (index >= 0 && index < LONG_SIZE) && ((value >> index) & 0x1l) == 1l;
    }

    /**
     * Splits into eight bytes, least significant first, matching what toLong reads back; 0x0102
     * gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
     */
    public static byte[] toBytes(long value) {
        byte src7 = (byte) ((value >> 56) & 0xFF);
        byte src6 = (byte) ((value >> 48) & 0xFF);
        byte src5 = (byte) ((value >> 40) & 0xFF);
        byte src4 = (byte) ((value >> 32) & 0xFF);
        byte src3 = (byte) ((value >> 24) & 0xFF);
        byte src2 = (byte) ((value >> 16) & 0xFF);
        byte src1 = (byte) ((value >> 8) & 0xFF);
        byte src0 = (byte) (value & 0xFF);
        byte[] src = new byte[]{src0, src1, src2, src3, src4, src5, src6, src7};
        return src;
    }

    public static byte[] toBytes(int value) {
        byte src3 = (byte) ((value >> 24) & 0xFF);
        byte src2 = (byte) ((value >> 16) & 0xFF);
        byte src1 = (byte) ((value >> 8) & 0xFF);
        byte src0 = (byte) (value & 0xFF);
        byte[] src = new byte[]{src0, src1, src2, src3};
        return src;
    }

    public static byte[] toBytes(short value) {
        byte src1 = (byte) ((value >> 8) & 0xFF);
        byte src0 = (byte) (value & 0xFF);
        byte[] src = new byte[]{src0, src1};
        return src;
    }

    /**
     * Returns a new array with the bytes in reverse order; the input array is not modified.
     */
    public static byte[] revert(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] result = new byte[data.length];
        for (int index = 0;index < data.length;index++) {
            result[result.length - index - 1] = data[index];
        }
        return result;
    }

    /**
     * Finds the first byte at or after offset that is neither an ASCII digit nor '.'; returns -1
     * when every remaining byte qualifies or when offset is at or past the end. Offset must not be
     * negative.
     */
    public static int findFirstNonDigital(byte[] data, int offset) {
        if (data == null || data.length <= offset) {
            return -1;
        }
        for (int index = offset;index < data.length;index++) {
            if (!((data[index] >= '0' && data[index] <= '9') || data[index] == '.')) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Single-byte search; the argument order (data, target, offset) differs from the array
     * overload above. Returns -1 for null or empty data, an offset at or past the end, or no
     * match.
     */
    public static int indexOf(byte[] data, byte target, int offset) {
        if (data == null || data.length == 0 || data.length <= offset) {
            return -1;
        }
        for (int index = offset;index < data.length;index++) {
            if (data[index] == target) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Comma-separated uppercase hex, e.g. {1, -1} gives 01,FF; printBytes below gives 1,-1 for the
     * same input because bytes print as signed values.
     */
    public static String printBytesHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (byte aData : data) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(toHex(aData));
        }
        return result.toString();
    }

    public static String printBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (byte aData : data) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(String.valueOf(aData));
        }
        return result.toString();
    }

    /**
     * Concatenates the arrays in argument order into a new array sized by their combined length,
     * skipping null entries.
     */
    public static byte[] merge(byte[]... byteList) {
        // A single argument is returned as the same array, not copied, even when it is null; a
        // null varargs array returns null, and zero arguments give an empty array.
        if (byteList == null || byteList.length == 1) {
            return byteList == null ? null : byteList[0];
        }
        int length = 0;
        for (int i = 0;i < byteList.length;i++) {
            if (byteList[i] != null) {
                length += byteList[i].length;
            }
        }
        byte[] result = new byte[length];
        int index = 0;
        for (int i = 0;i < byteList.length;i++) {
            byte[] nowByte = byteList[i];
            if (nowByte == null) {
                continue;
            }
            for (int k = 0;k < byteList[i].length;k++) {
                result[index] = nowByte[k];
                index++;
            }
        }
        return result;
    }

    /**
     * Copies len bytes starting at offset. An offset below 0 or at or past the end gives an empty
     * array; a negative len, or one that runs past the end, is cut to the end. Example: length 10,
     * offset 8, len 5 copies 2 bytes. data must not be null.
     */
    public static byte[] subBytes(byte[] data, int offset, int len) {
        byte[] ret;
        if (offset >= 0 && data.length > offset) {
            len = (len < 0 || data.length < offset + len) ? data.length - offset : len;
            ret = new byte[len];
            System.arraycopy(data, offset, ret, 0, len);
        } else {
            ret = new byte[0];
        }
        return ret;
    }

    /**
     * Unboxes into a new array of the same size; null elements stay 0.
     */
    public static byte[] toArray(List<Byte> list) {
        if (list == null) {
            return null;
        }
        byte[] result = new byte[list.size()];
        for (int index = 0;index < list.size();index++) {
            Byte b = list.get(index);
            if (b != null) {
                result[index] = b;
            }
        }
        return result;
    }

    /**
     * Boxed copy in the same order; a null array returns null.
     */
    public static List<Byte> toList(byte[] array) {
        if (array == null) {
            return null;
        }
        List<Byte> data = new ArrayList<>();
        for (byte dataByte : array) {
            data.add(dataByte);
        }
        return data;
    }

}
