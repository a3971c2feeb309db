/*
 * Stand-in for the image library's strategy callback interface (the app's image set-up implements it).
 */
package com.taobao.tao.image;

public interface IImageStrategySupport {
    boolean isSupportWebP();

    boolean isNetworkSlow();

    String getConfigString(String namespace, String key, String defaultVal);
}
