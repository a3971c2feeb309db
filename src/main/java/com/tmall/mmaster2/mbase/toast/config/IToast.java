package com.tmall.mmaster2.mbase.toast.config;

import android.view.View;

/**
 * A toast as the strategy drives it; android.widget.Toast already has each of these methods.
 */
public interface IToast {

    void show();

    void cancel();

    void setText(CharSequence text);

    void setView(View view);

    View getView();

    void setDuration(int duration);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setMargin(float horizontalMargin, float verticalMargin);
}
