/*
 * Moves a video flow from one page to the next. The bundle goes to the next page's URL through the
 * app's router. When that page is the flow's return page (TaopaiParams.returnPage), or the app has
 * no page for it, the flow ends instead: the current page finishes with RESULT_OK and the bundle,
 * the last clip ("clip_output_path") given as "videoURL".
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.common.model.TaopaiParams;

public class TPControllerInstance {
    private final Activity activity;

    private TPControllerInstance(Activity activity) {
        this.activity = activity;
    }

    public static TPControllerInstance getInstance(Activity activity) {
        return new TPControllerInstance(activity);
    }

    public void nextTo(String url, Bundle bundle, String tag) {
        Object params = bundle.getSerializable("taopai_enter_param");
        String page = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        boolean isReturnPage = params instanceof TaopaiParams && page != null
                && page.equals(((TaopaiParams) params).returnPage);
        if (!isReturnPage && Nav.from(activity).withExtras(bundle).toUri(url)) {
            return;
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        data.putExtra("videoURL", bundle.getString("clip_output_path"));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
