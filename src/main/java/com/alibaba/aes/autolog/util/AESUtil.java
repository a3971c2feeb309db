/*
 * Static helpers that derive the identity of a clicked view for automatic logging: the Activity it
 * belongs to, a feature name, its visible text and a path from the window root. Feature and text
 * first look in a tag string set on the view, then fall back to the resource entry name or class
 * name, and to text gathered from the view tree. It also builds the heat detail link, checks the
 * overlay permission, and reads an Activity page's cached heat data through TrackerPluginAdata.
 */
package com.alibaba.aes.autolog.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.aes.AEMSystemConfig;
import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.bean.AutologCommonBean;
import com.alibaba.aes.autolog.visual.TrackerPluginAdata;

import java.net.URLEncoder;
import java.util.List;

/**
 * 自动日志的控件信息: 所属Activity、功能、文字和路径; 热力图的数据、权限和详情地址
 */
public class AESUtil {
    /**
     * Character cap for getTotalViewText.
     */
    private static final int MAX_TEXT_LENGTH = 100;
    private static final String PATH_AEM_HEAT_DETAIL = "/mobile/heat_detail";

    /**
     * @param format 查询参数格式, 例如 pid=%s&page_id=%s
     * @param args   参数值, 编码后填入format
     * @return AEM热力详情页地址
     */
    public static String buildAEMHeatDetailUrl(String format, String... args) {
        Object[] encoded = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Null or empty arguments become empty strings instead of being encoded;
            // URLEncoder.encode without a charset uses the platform default. Example: format
            // pid=%s&page_id=%s with args "a b" and null gives pid=a+b&page_id=.
            encoded[i] = TextUtils.isEmpty(args[i]) ? "" : URLEncoder.encode(args[i]);
        }
        return AEMSystemConfig.getAEMUrl() + PATH_AEM_HEAT_DETAIL + "?" + String.format(format, encoded);
    }

    /**
     * @return 是否可以显示悬浮窗
     */
    public static boolean hasSystemDialogPermission() {
        // Below Android 6.0 drawing overlays needs no runtime grant, so it is reported as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AES.getApplication());
    }

    /**
     * @return 页面已查询到的热力数据, 没有时为null
     */
    public static List<AutologCommonBean> getTrackData(Activity activity) {
        return TrackerPluginAdata.getInstance().getTrackData(AES.getPageName(activity));
    }

    /**
     * @return context 或 view 所属的Activity, 没有时为null
     */
    public static Activity getActivityFromContext(Context context, View view) {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity appears; a context that is not a wrapper
        // ends the loop.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Falls back to the root view's context with a null view so the recursion cannot repeat; a
        // view that is its own root yields null.
        if (view != null && view.getRootView() != view) {
            return getActivityFromContext(view.getRootView().getContext(), null);
        }
        return null;
    }

    /**
     * @return AES.setViewData 设置的功能描述, 否则为控件id的名称, 都没有时为控件类名
     */
    public static String getViewFeature(View view) {
        String feature = getViewData(view, "feature=");
        if (feature != null) {
            return feature;
        }
        if (view.getId() != View.NO_ID) {
            try {
                // Example: a view with id R.id.buy_button gives buy_button; an id with no resource
                // entry throws and falls through to the class name.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return view.getClass().getSimpleName();
    }

    /**
     * @return AES.setViewData 设置的文字, 否则为控件及其子控件的文字(最多100字)
     */
    public static String getTotalViewText(View view) {
        String text = getViewData(view, "text=");
        if (text != null) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        appendText(view, builder);
        // appendText can pass the limit by a whole text before it stops, so the result is cut to
        // exactly 100 characters.
        return builder.length() > MAX_TEXT_LENGTH ? builder.substring(0, MAX_TEXT_LENGTH) : builder.toString();
    }

    /**
     * @return 从窗口根控件到该控件的路径, 例如 /DecorView[0]/LinearLayout[0]/Button[2]
     */
    public static String getXpath(View view) {
        StringBuilder path = new StringBuilder();
        View v = view;
        while (v != null) {
            ViewParent parent = v.getParent();
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(v) : 0;
            // Each step is prepended, so the path reads from root to leaf; the index is the
            // position within the parent, 0 when the parent is not a ViewGroup.
            path.insert(0, "/" + v.getClass().getSimpleName() + "[" + index + "]");
            v = parent instanceof View ? (View) parent : null;
        }
        return path.toString();
    }

    private static String getViewData(View view, String prefix) {
        // The tag holds fields split by |, such as feature=buy|text=Buy now; the first field
        // starting with the prefix wins and its remainder, possibly empty, is returned.
        Object data = view.getTag(R.id.aes_tag_view_data);
        if (data instanceof String) {
            for (String part : ((String) data).split("\\|")) {
                if (part.startsWith(prefix)) {
                    return part.substring(prefix.length());
                }
            }
        }
        return null;
    }

    private static void appendText(View view, StringBuilder builder) {
        // Stops once past the limit and skips views that are not VISIBLE together with all their
        // children.
        if (builder.length() > MAX_TEXT_LENGTH || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                if (builder.length() > 0) {
                    // Texts of separate TextViews are joined with '-', e.g. Buy and Now give
                    // Buy-Now.
                    builder.append('-');
                }
                builder.append(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendText(group.getChildAt(i), builder);
            }
        }
    }
}
