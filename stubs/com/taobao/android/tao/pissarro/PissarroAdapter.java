/*
 * Stand-in for the adapter that hands the host's services (image loading, statistics) to the
 * pissarro piece. That piece loads its images through Phenix directly here, and there is no
 * statistics service, so inject has nothing to hand over.
 */
package com.taobao.android.tao.pissarro;

public final class PissarroAdapter {
    private PissarroAdapter() {
    }

    public static void inject() {
    }
}
