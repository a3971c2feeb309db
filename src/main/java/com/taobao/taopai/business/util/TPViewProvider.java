/*
 * Views the video SDK's pages share. The progress view covers the page while a video is processed:
 * a hidden, touch-absorbing layer (share_mup_layout) with a spinner and the percentage text
 * (share_mup_progress_tv).
 */
package com.taobao.taopai.business.util;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taopai.business.R;

public class TPViewProvider {

    public ViewWrapper getProgressViewWrapper() {
        return context -> {
            LinearLayout layout = new LinearLayout(context);
            layout.setId(R.id.share_mup_layout);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(0x99000000);
            layout.setClickable(true);
            layout.setVisibility(LinearLayout.GONE);
            layout.addView(new ProgressBar(context));
            TextView progress = new TextView(context);
            progress.setId(R.id.share_mup_progress_tv);
            progress.setTextColor(Color.WHITE);
            progress.setText("0");
            layout.addView(progress);
            return layout;
        };
    }
}
