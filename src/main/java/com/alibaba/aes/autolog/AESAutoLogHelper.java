/*
 * Entry points for click, list-item and radio-group callbacks, all leading to trackView, which
 * filters the view and then reports it through AES.sendAutoLog. The page credited is the view's
 * Fragment from FragmentTrackHelper, or else the Activity found from the view's context. A view
 * with no Activity is not reported.
 */
package com.alibaba.aes.autolog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.alibaba.aes.autolog.util.AESUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 控件点击的自动日志: 在点击回调中调用, 按控件所在页面(可见的Fragment或Activity)上报控件的功能、文字和路径
 */
public class AESAutoLogHelper {

    public static void trackViewOnClick(View view) {
        trackView(view, null);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        Map<String, String> customData = new HashMap<>();
        // The row index goes along as extra data, so the third row gives position "2".
        customData.put("position", String.valueOf(position));
        trackView(view, customData);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (group != null) {
            trackView(group.findViewById(checkedId), null);
        }
    }

    private static void trackView(View view, Map<String, String> customData) {
        if (view == null || Boolean.TRUE.equals(view.getTag(R.id.aes_tag_view_ignored))
                || AESAutoLog.instance().isIgnoredViewType(view.getClass())) {
            return;
        }
        Activity activity = AESUtil.getActivityFromContext(view.getContext(), view);
        if (activity == null) {
            return;
        }
        Object page = FragmentTrackHelper.getPage(view);
        if (page == null) {
            page = activity;
        }
        // Both gates must pass: the page class must be auto-logged, and in assist mode this exact
        // page instance must also have been added.
        if (!AESAutoLog.instance().isAutoLogPage(page)
                || (AES.isAutoLogAssist() && !AESAssistAutoLog.instance().contains(page))) {
            return;
        }
        AES.sendAutoLog(page, AESUtil.getViewFeature(view), AESUtil.getTotalViewText(view), AESUtil.getXpath(view), customData);
    }
}
