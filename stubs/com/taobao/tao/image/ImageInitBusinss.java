/*
 * Stand-in for the image library's strategy holder: keeps the host's strategy and extended-format
 * callbacks and the configuration read from them at the last notifyConfigsChange, for the image
 * loaders to ask.
 */
package com.taobao.tao.image;

import android.content.Context;

public class ImageInitBusinss {
    private static ImageInitBusinss instance;

    private final IImageStrategySupport strategySupport;
    private IImageExtendedSupport extendedSupport;
    private boolean webPSupported;
    private boolean heifSupported;

    private ImageInitBusinss(IImageStrategySupport strategySupport) {
        this.strategySupport = strategySupport;
    }

    public static synchronized ImageInitBusinss newInstance(Context context, IImageStrategySupport support) {
        instance = new ImageInitBusinss(support);
        instance.notifyConfigsChange();
        return instance;
    }

    public static synchronized ImageInitBusinss getInstance() {
        return instance;
    }

    public void setImageExtendedSupport(IImageExtendedSupport support) {
        extendedSupport = support;
    }

    /** Reads the callbacks again. */
    public void notifyConfigsChange() {
        webPSupported = strategySupport != null && strategySupport.isSupportWebP();
        heifSupported = extendedSupport != null && extendedSupport.isHEIFSupported();
    }

    public boolean isWebPSupported() {
        return webPSupported;
    }

    public boolean isHEIFSupported() {
        return heifSupported;
    }

    public boolean isNetworkSlow() {
        return strategySupport != null && strategySupport.isNetworkSlow();
    }
}
