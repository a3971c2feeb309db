/*
 * Wraps a view with the same root-based path that autolog reports, and builds the heat-map label
 * placed at a view's top-left corner.
 */
package com.alibaba.aes.autolog.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.aes.autolog.ViewNode;
import com.alibaba.aes.autolog.bean.AutologCommonBean;

/**
 * 控件路径, 以及热力图中显示在控件上的点击次数
 */
public class ViewUtil {
    private static final int HOT_VIEW_COLOR = 0xCCFF5000;

    public static ViewNode getViewPathAndPosition(View view) {
        return getViewPathAndPosition(view, false);
    }

    /**
     * 路径总是从控件所在窗口的根控件算起, 与自动日志上报的路径相同, 所以 fromRoot 不改变结果
     */
    public static ViewNode getViewPathAndPosition(View view, boolean fromRoot) {
        if (view == null) {
            // A null view gives null instead of a node.
            return null;
        }
        return new ViewNode(view, AESUtil.getXpath(view));
    }

    /**
     * @param view    显示热力的控件
     * @param bean    控件的热力数据
     * @param offsetY 热力图容器在屏幕上的纵坐标
     * @return 放在控件左上角、显示点击次数的标签
     */
    public static View getHotView(Activity activity, View view, AutologCommonBean bean, int offsetY) {
        int[] location = new int[2];
        // Screen coordinates; subtracting offsetY puts Y in the container's coordinates, e.g. a
        // view at screen y 300 in a container at 75 is placed at 225, while X is not adjusted.
        view.getLocationOnScreen(location);
        TextView hotView = new TextView(activity);
        hotView.setText(bean.count);
        hotView.setTextColor(Color.WHITE);
        hotView.setBackgroundColor(HOT_VIEW_COLOR);
        hotView.setX(location[0]);
        hotView.setY(location[1] - offsetY);
        return hotView;
    }
}
