/*
 * Overlay view with three text rows (place, time and a free comment) inflated from one layout.
 * Callers set each row on its own. An empty value or a false flag hides that row with GONE, so the
 * remaining rows close up.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;

public class WaterMaskView extends LinearLayout {


    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvCommon;

    public WaterMaskView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
     * children, which is why findViewById on this view finds the three rows.
     */
    public WaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_watermask, this, true);
        tvAddress = findViewById(R.id.tv_address);
        tvTime = findViewById(R.id.tv_time);
        tvCommon = findViewById(R.id.tv_common);
    }

    /**
     * Both null and "" hide the row, since TextUtils.isEmpty treats them alike.
     */
    public void setAddressText(String address) {
        if (TextUtils.isEmpty(address)) {
            tvAddress.setVisibility(GONE);
            return;
        }
        tvAddress.setVisibility(VISIBLE);
        tvAddress.setText("地点：" + address);
    }

    /**
     * The shown time is taken once at the moment of this call and is not kept live; call again to
     * refresh it.
     */
    public void setTimeShow(boolean isShow) {
        if (isShow) {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText("时间：" + MyTimeZoneUtil.getTimestampToData(System.currentTimeMillis()));
        } else {
            tvTime.setVisibility(GONE);
        }
    }

    public void setCommonText(String comment) {
        if (TextUtils.isEmpty(comment)) {
            tvCommon.setVisibility(GONE);
            return;
        }
        tvCommon.setVisibility(VISIBLE);
        tvCommon.setText(comment);
    }

}
