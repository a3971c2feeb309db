/* Stand-in for a mini-program page as the host hands it to the app's proxies and title bars. The stand-in container (TriverActivity) implements it. */
package com.alibaba.triver.kit.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.triver.kit.api.model.WindowInfoModel;

public interface Page {
    TinyApp getApp();

    String getPagePath();

    boolean canGoback();

    Bitmap captureView();

    boolean isTabPage();

    boolean isStartPage();

    boolean isFirstTab();

    int getIndex();

    void scrollToTop();

    Bundle getStartParams();

    Bundle getSceneParams();

    boolean isHomePage();

    WindowInfoModel getWindowInfo();

    void applyTransparentTitle(boolean align);

    void reload();
}
