/* Stand-in for the host's app loading/error screen hook; the container calls the app's implementation. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public interface IAppLoadProxy {
    void showAppLoading(View containerView, TinyApp app, EntryInfo entryInfo);

    void updateAppInfo(View containerView, EntryInfo entryInfo);

    void onAppLoadError(View containerView, TinyApp app, ErrorInfo errorInfo);

    void hideAppLoading(View containerView);

    void onRenderSuccess(View containerView);

    boolean isShowLoading(View containerView);

    boolean isShowError(View containerView);

    void removeAppLoadError(View containerView, TinyApp app);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
