package com.tmall.mmaster2.utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.widget.MsfAppWidget;
import com.tmall.mmaster2.worker.MsfWidgetWorker;

import java.util.regex.Matcher;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = "Utils";

    public static Bundle getBundle(String url){
        Bundle bundle = new Bundle();

        if (!url.contains("msf://")) {
            bundle.putString("url",url);
        }
        handleUrl(url, bundle);
        return bundle;
    }

    public static String getType(String url){
        if (url.contains("msf://")) {
            int index = url.indexOf("?");
            if (index != -1) {
                url = url.substring(0, index);
            }
        } else {
            url = "";
        }

        return url;
    }

    /**
     * Only the text after the first '?' is read, so a link without '?' adds nothing. The else
     * branch is reached only when the query is made of '&' characters alone, because split drops
     * trailing empty strings.
     */
    private static void handleUrl(String params, Bundle bundle){
        int index = params.indexOf("?");
        if (index != -1) {
            params = params.substring(index + 1);

            String[] arrays = params.split("&");
            if (arrays.length > 0) {
                for(String str : arrays){
                    putBundle(bundle, str);
                }

            } else {
                 putBundle(bundle, params);
            }
        }
    }

    /**
     * Each pair is tested against all five keys by substring. On a match, the text after the first
     * occurrence, up to a second occurrence if there is one, is trimmed and stored. loadUrl= and
     * url= both write "url", so for "loadUrl=a&url=b" the later pair wins and url is "b".
     */
    private static void putBundle(Bundle bundle, String mStr) {
        if(mStr.contains("loadUrl=")){
            String str = mStr.split("loadUrl=", -1)[1];
            str = str.trim();
            bundle.putString("url",str);
        }
        if(mStr.contains("hideNavbar=")){
            String str = mStr.split("hideNavbar=", -1)[1];
            str = str.trim();
            bundle.putString("hideNavbar",str);
        }
        if(mStr.contains("key=")){
            String str = mStr.split("key=", -1)[1];
            str = str.trim();
            bundle.putString("key",str);
        }
        if(mStr.contains("url=")){
            String str = mStr.split("url=", -1)[1];
            str = str.trim();
            bundle.putString("url",str);
        }

        if(mStr.contains("tab=")){
            String str = mStr.split("tab=", -1)[1];
            str = str.trim();
            bundle.putString("tab",str);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity act) {

        // The keyboard is hidden through the window token of the activity's decor view, so it does
        // not matter which view holds focus. This happens only while the input method reports
        // itself active.
        if(act == null || act.isFinishing()){
            return;
        }

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isActive = imm.isActive();
        if(isActive){
            imm.hideSoftInputFromWindow(act.getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field is made focusable, including by touch, and given focus before the keyboard is
        // requested, because showSoftInput acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ShowKeyboard(editText);
    }

    public static void ShowKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, rather than closing
        // it when focus moves.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static String getUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }

        return url;
    }


    public static String getCellphone(String res) {
        // The whole string must match. The optional "+86" prefix is dropped because group 2 holds
        // only the 11-digit number that starts with 1. Example: "+8613812345678" gives
        // "13812345678"; a string with spaces or extra text gives null.
        Pattern p = Pattern.compile("^(\\+86)?(1(3\\d|4[5-9]|5[0-35-9]|6[567]|7[0-8]|8\\d|9[0-35-9])\\d{8})$");
        Matcher m = p.matcher(res);

        if (m.find()) {
            return m.group(2);
        }

        return null;
    }

    public static boolean isLocationEnabled(Context context) {
        // Only the GPS provider's state is read. A null context, a missing service or any
        // exception during the check gives false.
        if (context == null) return false;
            boolean locationEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (null != locationManager) {
                locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            // ignore
        }

        return locationEnabled;
    }

    private static final String MSF_WIDGET_WORK = "MsfWidgetWorker";

    /**
     * Schedules MsfWidgetWorker every 15 minutes (one chain: an existing one is kept).
     */
    public static void executeMsfWidgetWork() {
        // MSF_WIDGET_WORK is both the unique name and the tag. Under KEEP, a second call while the
        // work is enqueued leaves the first schedule and its timing unchanged. Fifteen minutes is
        // the shortest period WorkManager accepts. The worker receives "TAG" in its input data,
        // and failures are only printed.
        try {
            Data data = new Data.Builder()
                    .putString("TAG", MSF_WIDGET_WORK).build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .build();
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(MsfWidgetWorker.class, 15, TimeUnit.MINUTES)
                    .addTag(MSF_WIDGET_WORK).setInputData(data).setConstraints(constraints).build();
            WorkManager.getInstance(AppInfo.getApplication())
                    .enqueueUniquePeriodicWork(MSF_WIDGET_WORK, ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the assistant widget is on the home screen.
     */
    public static boolean hasMsfWidget(Context context) {
        if (context == null) return false;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return false;
        // Counts the placed instances of MsfAppWidget. A null or empty id array means none.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MsfAppWidget.class));
        return ids != null && ids.length > 0;
    }

    /**
     * A push url that opens an assistant work card (route "/item?workCardId=...").
     */
    public static boolean isAssistantOrderUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("workCardId=");
    }

    /**
     * The work card route of a push url on the assistant detail page of the current environment.
     */
    public static String getAssistantMsgUrl(String url) {
        int index = url.indexOf('#');
        if (index < 0) {
            return url;
        }
        return MBusinessConfig.getAssistantDetailUrl() + url.substring(index);
    }

    public static boolean isNumeric(String str) {
        // Null and "" give false. Otherwise every character must be a digit, so signs, dots and
        // spaces give false.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * Puts the adapter's pages that ViewPager2 restored from saved state into pages, by position;
     * createFragment is not called for those. ViewPager2 keeps each page among the host's child
     * fragments under the tag "f" + its item id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> void putRestoredPages(Fragment host, FragmentStateAdapter adapter, SparseArray<T> pages) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is matched through adapter.getItemId(i), so a page is found only when
            // its item id equals the one it was saved under. Positions without a fragment get no
            // entry, and any entry already there is left alone.
            Fragment page = host.getChildFragmentManager().findFragmentByTag("f" + adapter.getItemId(i));
            if (page != null) {
                pages.put(i, (T) page);
            }
        }
    }
}
