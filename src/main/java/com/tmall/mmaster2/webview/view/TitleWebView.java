/*
 * An activity that shows a web page from the "url" intent extra inside a WebViewFragment, under an
 * app bar with a back button and title text. The URL is read before the views are built, because
 * it is passed to the fragment together with the title TextView.
 */
package com.tmall.mmaster2.webview.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.webview.webkit.WebViewFragment;

public class TitleWebView extends BaseActivity {
    private ImageView imageBack;
    private TextView textTitle;
    private WebViewFragment fragment;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_webview);
        initIntent();
        initViews();
    }

    /**
     * 初始化启动此页面的意图
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves mUrl null, and that null is passed to
            // WebViewFragment.build.
            mUrl = intent.getStringExtra("url");
        }
    }

    private void initViews() {
        imageBack = findViewById(R.id.image_appbar_back);
        textTitle = findViewById(R.id.text_appbar_title);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fragment = WebViewFragment.build(mUrl, textTitle);
        getSupportFragmentManager().beginTransaction().replace(R.id.title_webview, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does nothing, so leaving through back relies on
        // the app bar image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
