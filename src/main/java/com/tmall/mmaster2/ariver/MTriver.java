/*
 * Opens a mini app through Triver only after TriverSdkInitJob.manualInit has run, so the SDK is
 * set up before the first launch.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.Triver;
import com.tmall.mmaster2.application.init.TriverSdkInitJob;

public class MTriver extends Triver {
    public static boolean openApp(final Context context, Uri uri, final Bundle extParams) {
        TriverSdkInitJob.manualInit();
        return Triver.openApp(context,uri,extParams);
    }
}
