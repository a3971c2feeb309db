/*
 * Turns a mini program's share info into a plain-text ACTION_SEND chooser, with the title as
 * subject and as chooser title.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.tmall.mmaster2.mbase.log.Log;

/**
 * 小程序分享：标题、描述和链接交给系统分享面板
 */
public class ShareProxyImpl implements IShareProxy {
    private static final String TAG = "ShareProxyImpl";

    @Override
    public void share(Activity activity, Page page, JSONObject shareInfo) {
        // Without an activity or share info nothing is shown.
        if (activity == null || shareInfo == null) {
            return;
        }
        String title = shareInfo.getString("title");
        String desc = shareInfo.getString("desc");
        String url = shareInfo.getString("url");
        Log.d(TAG, "share title=" + title + " url=" + url);

        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With neither desc nor url, the title itself is sent as the text.
        intent.putExtra(Intent.EXTRA_TEXT, text.length() > 0 ? text.toString() : title);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
