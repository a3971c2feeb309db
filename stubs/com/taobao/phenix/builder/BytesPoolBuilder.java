/* Stand-in for Phenix's bytes pool settings: build() gives the pool Pexode borrows decode storage from. */
package com.taobao.phenix.builder;

import com.taobao.pexode.BytesPool;

public class BytesPoolBuilder {
    private BytesPool mPool;

    public synchronized BytesPool build() {
        if (mPool == null) {
            mPool = new BytesPool(8);
        }
        return mPool;
    }
}
