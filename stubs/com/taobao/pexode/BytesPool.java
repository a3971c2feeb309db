/* Stand-in for the decoder's byte-array pool: a few reusable arrays, lent as temporary decode storage. */
package com.taobao.pexode;

import java.util.ArrayDeque;

public class BytesPool {
    private final ArrayDeque<byte[]> mArrays = new ArrayDeque<>();
    private final int mMaxCount;

    public BytesPool(int maxCount) {
        mMaxCount = maxCount;
    }

    public synchronized byte[] take(int size) {
        for (byte[] array : mArrays) {
            if (array.length >= size) {
                mArrays.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void offer(byte[] array) {
        if (array != null && mArrays.size() < mMaxCount) {
            mArrays.add(array);
        }
    }
}
