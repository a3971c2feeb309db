/* Stand-in for the host's feedback hook: the container hands a page's feedback request to the app's implementation. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

public interface IFeedbackProxy {
    void openFeedback(Context context, Page page);
}
