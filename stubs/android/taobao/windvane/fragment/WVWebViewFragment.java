/*
 * Stand-in for WindVane's web view fragment: a fragment whose view is a WVWebView, with setters for
 * its clients, back through the page history, and the host's activity results and lifecycle passed
 * on to the view (and so to its bridge plugins).
 */
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class WVWebViewFragment extends Fragment {
    private WVWebView webView;
    private WVWebViewClient webViewClient;
    private WVWebChromeClient chromeClient;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView == null) {
            webView = new WVWebView(requireActivity());
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (chromeClient != null) {
                webView.setWebChromeClient(chromeClient);
            }
        }
        return webView;
    }

    public void setWebViewClient(WVWebViewClient client) {
        webViewClient = client;
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVWebChromeClient client) {
        chromeClient = client;
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public WVWebView getWebView() {
        return webView;
    }

    public boolean onBackPressed() {
        return webView != null && webView.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
