package com.tmall.mmaster2.mbase.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Styles supply the view; the defaults give a centered toast with zero offsets and margins, so
 * overrides need only what differs.
 */
public interface IToastStyle<V extends View> {

    /**
     * 创建样式 View
     *
     * @param context        上下文
     * @return               View
     */
    V createView(Context context);

    /**
     * 水平间的 x 轴延伸（以像素为单位）
     */
    default int getXOffset() {
        return 0;
    }

    /**
     * 水平间的 y 轴延伸（以像素为单位）
     */
    default int getYOffset() {
        return 0;
    }

    /**
     * 水平边距
     */
    default float getHorizontalMargin() {
        return 0F;
    }

    /**
     * 垂直边距
     */
    default float getVerticalMargin() {
        return 0F;
    }

    /**
     * 吐司重心
     */
    default int getGravity() {
        return Gravity.CENTER;
    }
}
