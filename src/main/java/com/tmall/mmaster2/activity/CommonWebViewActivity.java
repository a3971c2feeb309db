/*
 * Shows a web page under an app bar: the URL comes from the launching intent's "url" extra, a
 * QingeWebViewFragment loads it into the title_webview container, and each page title it reports
 * is copied into the app bar. The back arrow and the hardware back key both go through back(),
 * which lets the fragment handle the press first and finishes the activity only when it does not.
 */
package com.tmall.mmaster2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.webview.webkit.QingeWebViewFragment;
import com.tmall.mmaster2.webview.webkit.WebViewCallback;

public class CommonWebViewActivity extends BaseActivity {

    private QingeWebViewFragment webViewFragment;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_webview);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, mUrl stays null and is still passed to the fragment;
            // initViews must run after this so the fragment is built with the URL.
            mUrl = intent.getStringExtra("url");
        }
        initViews();
    }

    private void initViews() {
        ImageView imageBack = (ImageView) findViewById(R.id.image_appbar_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        final TextView textTitle = (TextView) findViewById(R.id.text_appbar_title);
        webViewFragment = new QingeWebViewFragment(this, mUrl);
        webViewFragment.setWebViewCallback(new WebViewCallback() {

            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
                textTitle.setText(title);
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.title_webview, webViewFragment)
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key always returns true, so the system never finishes the activity on its own
        // and every back press goes through back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void back() {
        // A true result means the fragment handled the press itself, so the activity finishes only
        // on false.
        if (!webViewFragment.onBackPressed()) {
            finish();
        }
    }
}
