/*
 * Inflates its view binding and puts the "code" string from the launching intent into the result
 * text view; a missing extra shows an empty text instead of null.
 */
package com.tmall.mmaster2.activity;

import android.os.Bundle;

import com.tmall.mmaster2.databinding.MsfActivityScanResultBinding;

/**
 * Shows the code the legacy scanner read (extra "code").
 */
public class ScanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsfActivityScanResultBinding binding = MsfActivityScanResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String code = getIntent().getStringExtra("code");
        binding.scanResult.setText(code == null ? "" : code);
    }
}
