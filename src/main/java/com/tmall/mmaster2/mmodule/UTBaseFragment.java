/*
 * Reports page switches to the UT tracker and to AES for fragments whose isUtEnable returns true.
 * It also forwards every resume, pause, hidden change, view creation and visibility hint to
 * FragmentTrackHelper, whatever isUtEnable says. A page appears on resume and disappears on pause
 * only while the fragment is not hidden. Hide and show toggles drive the same pair of calls once
 * the fragment has resumed at least once. Both page calls use getFragmentName, so the UT and AES
 * names stay the same.
 */
package com.tmall.mmaster2.mmodule;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.ut.mini.UTAnalytics;

import java.util.Map;

/**
 * 该类是专门用于处理 UT page 逻辑类，需要进行UT打点的页面继承该类。
 *      继承此类后，此 Fragment 在自动切换 page 时将会替换 UT的切换为此类的逻辑
 *
 */
public class UTBaseFragment extends Fragment {

    private static final String TAG = "UTBaseFragment";

    /**
     * Set on the first onResume and not cleared in this class; it only gates onHiddenChanged, so
     * hide/show changes before the first resume send nothing.
     */
    private boolean hasResumed = false;

    @Override
    public void onResume() {
        super.onResume();
        hasResumed = true;
        //普通页面生命周期 hidden 和 resume 在同一个时机 所以 只有 非 hidden 的 情况下才会去切换页面
        if (isUtEnable() && !isHidden()) {
            pageAppear();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //普通页面生命周期 hidden 和 pause 在同一个时机 所以 只有 非 hidden 的 情况下才会去关闭页面
        if (isUtEnable() && !isHidden()) {
            pageDisappear();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    public void pageAppear() {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), getFragmentName());
        AES.switchPage(getFragmentName());
    }

    public void pageDisappear() {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        AES.sendLeave();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //还得判断 resume 否则切换页面的时候会有 几个无意义的日志上报
        if (isUtEnable() && hasResumed) {
            if (hidden) {
                pageDisappear();
            } else {
                pageAppear();
            }
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * @return UT 页面名字
     */
    protected String getFragmentName() {
        if (this instanceof IAESPageTrack) {
            return ((IAESPageTrack) this).getPageName();
        }
        String clzName = this.getClass().getSimpleName();
        // The suffix check ignores case, so both OrderListFragment and OrderListfragment become
        // OrderList; a name without the suffix is returned unchanged.
        if (clzName.toLowerCase().endsWith("fragment")) {
            clzName = clzName.substring(0, clzName.length() - "fragment".length());
        }
        //默认使用类名字
        return clzName;
    }

    public void sendClickEvent(String eventId) {
        sendClickEvent(eventId, null);
    }

    /**
     * An exception from AES.sendEvent is printed and does not reach the caller; params may be
     * null, as the one-argument overload passes.
     */
    public void sendClickEvent(String eventId, Map<String, String> params) {
        try {
            AES.sendEvent(eventId, "CLK", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSysEvent(String eventId, Map<String, String> params) {
        try {
            AES.sendEvent(eventId, "SYS", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 返回 true 则表示需要进行 UT 监听
     */
    protected boolean isUtEnable() {
        //默认是关闭的
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
