package com.tmall.mmaster2.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityMainBinding;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.webview.webkit.WebViewFragment;

/**
 * Legacy H5 home: the main page (the "msf_main_url" the base-info request stored, else the
 * configured main url) in a WebViewFragment filling the screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState == null) {
            String url = BaseUtils.getStringValue(this, "msf_main_url");
            if (TextUtils.isEmpty(url)) {
                url = MBusinessConfig.getMainUrl();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main, WebViewFragment.build(url))
                    .commit();
        }
    }
}
