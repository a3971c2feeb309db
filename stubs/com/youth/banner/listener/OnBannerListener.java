/*
 * Stand-in for the banner library's OnBannerListener (the served 2.2.2 lacks BannerTextHolder, so the used
 * surface of the library stands in here): told which page item was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
