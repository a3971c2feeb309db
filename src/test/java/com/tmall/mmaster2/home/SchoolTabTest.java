/*
 * Opens the school tab (tab 3) with the device's networks removed. It checks that the web view was
 * pointed at the configured school URL and that, once a page start is reported, the empty view and
 * its retry button are visible.
 */
package com.tmall.mmaster2.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The school tab: its page, and the error view when the device is offline. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTabTest {

    @Test
    public void schoolLoadsItsPageAndShowsTheErrorViewOffline() throws Exception {
        MainTabActivity main = MainTabStart.start().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network info and the list of networks are cleared, so connectivity looks
        // offline whichever of the two the tab queries.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        View tab = MainTabStart.tapTab(main, 3).getView();
        WebView web = tab.findViewById(R.id.wv_main);
        assertEquals(MBusinessConfig.getSchoolUrl(), shadowOf(web).getLastLoadedUrl());
        // The engine reports the page start; offline, the error view offers a retry.
        shadowOf(web).getWebViewClient().onPageStarted(web, MBusinessConfig.getSchoolUrl(), null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_retry).getVisibility());
    }
}
