/*
 * Stand-in for the mini-program container's entry. openApp really opens the stand-in container
 * screen (container.TriverActivity) for a mini-program URL, one that carries "_ariver_appid".
 */
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.container.TriverActivity;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

public class Triver {

    public static boolean isTriverUrl(Uri uri) {
        return TRiverUtils.isTriverUrl(uri);
    }

    public static boolean openApp(Context context, Uri uri, Bundle extParams) {
        if (context == null || !isTriverUrl(uri)) {
            return false;
        }
        Intent intent = new Intent(context, TriverActivity.class);
        intent.setData(uri);
        if (extParams != null) {
            intent.putExtras(extParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
