/*
 * Stand-in for a page title bar as the app's IPageLoadProxy returns it. The container adds
 * getContentView() on top of the page, attaches the page and forwards show/hide/destroy. The
 * optional capabilities answer "not handled" (false) or do nothing unless a bar implements them.
 */
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.Map;

public interface ITitleBar {
    View getContentView();

    int getBarHeight();

    void attachPage(Page page);

    <T> T getAction(Class<T> actionClass);

    default void removeAction(Action action) {
    }

    default void resetTitle(Page page) {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    default void onDestroy() {
    }

    default boolean setTitle(String title, String icon, String pressedIcon, String extraInfo) {
        return false;
    }

    default boolean setTitle(String title, String icon, Drawable drawable, String extraInfo) {
        return false;
    }

    default boolean setLogo(String icon) {
        return false;
    }

    default boolean setLogo(Drawable drawable) {
        return false;
    }

    default long getTitleColor() {
        return 0;
    }

    default boolean setStyle(String style) {
        return false;
    }

    default boolean setTranslucent(boolean translucent) {
        return false;
    }

    default boolean isTranslucent() {
        return false;
    }

    default boolean setAlpha(int alpha) {
        return false;
    }

    default void setTitleBarBgColor(String color) {
    }

    default void setTitleBarBgDrawable(String url) {
    }

    default void setTitleBarBgDrawable(Drawable drawable) {
    }

    default void resetBackground() {
    }

    default void reset() {
    }

    default View getDivider() {
        return null;
    }

    default boolean setBorderBottomColor(String color) {
        return false;
    }

    default boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    default boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    default boolean addLeftButton(String url, View.OnClickListener clickListener) {
        return false;
    }

    default boolean addLeftButton(Drawable drawable, View.OnClickListener clickListener) {
        return false;
    }

    default boolean addLeftText(String text, View.OnClickListener clickListener) {
        return false;
    }

    default boolean addRightButton(String url, View.OnClickListener clickListener) {
        return false;
    }

    default boolean addRightButton(Drawable drawable, View.OnClickListener clickListener) {
        return false;
    }

    default boolean addRightText(String action, Map<String, Object> data) {
        return false;
    }

    default boolean setBackButton(String color) {
        return false;
    }

    default boolean hideBackButton() {
        return false;
    }

    default boolean showBackButton() {
        return false;
    }

    default boolean hideShareMenu() {
        return false;
    }

    default boolean hideBackHome() {
        return false;
    }

    default boolean showBackToHomepage() {
        return false;
    }

    default void enableFavor() {
    }

    default void clearLeftButtons() {
    }

    default void clearRightButtons() {
    }

    default void clearCenterButtons() {
    }

    default void clearBottomButtons() {
    }
}
