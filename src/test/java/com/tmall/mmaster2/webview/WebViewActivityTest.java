/*
 * Covers both web container screens under Robolectric: WebViewActivity reached by a deep link or
 * by extras, and CommonWebViewActivity. Page events are driven by calling the shadow WebView's
 * chrome and view clients directly. After each event the screen's views are checked: title, error
 * view, retry, back and hidden top bar. The static webView helper, also used by BridgeTest,
 * reaches the WebView through the screen's first fragment.
 */
package com.tmall.mmaster2.webview;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.CommonWebViewActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.webview.webkit.QingeWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void deepLinkLoadsThePageWithTitleErrorRetryAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        String page = MBusinessConfig.getSettingsUrl();
        // As Android sends the link: the manifest routes alimsf://webview to the web container.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://webview?url=" + Uri.encode(page) + "&from=push"));
        // Resolving through the package manager tests the manifest's intent filter instead of
        // naming the activity directly.
        ResolveInfo route = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(WebViewActivity.class.getName(), route.activityInfo.name);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                link.setClassName(app, route.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webView(screen);
        ShadowWebView shadow = shadowOf(web);
        // Link parameters other than url are appended to the page as a query, so the loaded url is
        // the page plus ?from=push.
        assertEquals(page + "?from=push", shadow.getLastLoadedUrl());
        assertTrue(screen.findViewById(R.id.iv_back).isShown());

        shadow.getWebChromeClient().onReceivedTitle(web, "设置");
        assertEquals("设置", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // A failed load shows the error view; retry loads the page again and hides it once loaded.
        // The engine's history: the page, then a link followed in it.
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory("https://localhost/other.html");
        // -2 is the WebViewClient error code for a failed host lookup.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", page);
        assertTrue(screen.findViewById(R.id.tv_retry).isShown());
        screen.findViewById(R.id.tv_retry).performClick();
        // Retry reloads the same url, from=push included, and the start and finish callbacks that
        // follow must clear the error view.
        assertEquals(page + "?from=push", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(web, page, null);
        shadow.getWebViewClient().onPageFinished(web, page);
        assertFalse(screen.findViewById(R.id.empty_view).isShown());

        // Back walks the page history first, then closes the screen.
        int backs = shadow.getGoBackInvocations();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(backs + 1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // Empties the history so that the next back press has nothing to go back to and closes the
        // screen.
        while (web.canGoBack()) {
            web.goBack();
        }
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());

        // Extras as the app's own callers send them; hideNavbar hides the whole top bar.
        Intent extras = new Intent(app, WebViewActivity.class).putExtra("url", page).putExtra("hideNavbar", "1");
        WebViewActivity bare = Robolectric.buildActivity(WebViewActivity.class, extras).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(webView(bare)).getLastLoadedUrl());
        assertEquals(View.GONE, bare.findViewById(R.id.rl_top).getVisibility());
        assertFalse(bare.findViewById(R.id.iv_back).isShown());

        // A page whose own query holds an escaped character is loaded as it was sent.
        String escaped = page + "?q=a%2Bb";
        WebViewActivity query = Robolectric.buildActivity(WebViewActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("alimsf://webview?url=" + Uri.encode(escaped))).setClassName(app, route.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(escaped, shadowOf(webView(query)).getLastLoadedUrl());
    }

    @Test
    public void commonWebViewShowsThePageItsTitleAndCloses() {
        String page = MBusinessConfig.getSettingsUrl();
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("url", page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This screen's first fragment is a QingeWebViewFragment, not the MWebViewFragment the
        // webView helper expects.
        WebView web = ((QingeWebViewFragment) screen.getSupportFragmentManager().getFragments().get(0)).getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "设置");
        assertEquals("设置", ((TextView) screen.findViewById(R.id.text_appbar_title)).getText().toString());
        assertTrue(screen.findViewById(R.id.image_appbar_back).isShown());
        screen.findViewById(R.id.image_appbar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Shared with BridgeTest. It casts the first fragment to MWebViewFragment, so a screen hosting
     * another fragment type fails with a ClassCastException.
     */
    static WebView webView(WebViewActivity screen) {
        return ((MWebViewFragment) screen.getSupportFragmentManager().getFragments().get(0)).getWebView();
    }
}
