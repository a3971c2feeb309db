/*
 * Supplies the feedback proxy registered by AriverManifest; openFeedback ignores its arguments and
 * does nothing.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;

public class FeedbackProxyImpl implements IFeedbackProxy {

    @Override
    public void openFeedback(Context context, Page page) {
    }
}
