/*
 * Supplies the full-size loading view shown while a mini app starts, with the app name as its tip
 * text. setName may be called before or after getView, because the name is cached and applied when
 * the view is inflated.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.tmall.mmaster2.R;

public class MyPriLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private View mLoadingView;
    private TextView mTextView;
    private String mLogo;
    private String mName;

    @Override
    public View getView(Context context) {
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.my_mini_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);
            mTextView = (TextView) mLoadingView.findViewById(R.id.tips);
            // Applies a name that was set before the view existed.
            if (mName != null) {
                mTextView.setText(mName);
            }
            // Setting a click listener makes the view clickable, so taps are consumed here, only
            // logged, and never reach the views underneath.
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });
        }
        return mLoadingView;
    }

    @Override
    public void setLogo(String logo) {
        // A repeated logo value is ignored; any other value is only recorded.
        if (TextUtils.equals(logo, mLogo)) {
            return;
        }
        mLogo = logo;
    }

    @Override
    public void setLogo(Drawable drawable) {
    }

    @Override
    public void setName(String name) {
        mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // Needs getView to have run first, since that is where mTextView is created.
        return mTextView.getCurrentTextColor();
    }

    private void setImage(final ImageView imageView, final String logo) {
    }

    @Override
    public void setAppLogoVisible(int visible) {

    }

    @Override
    public void resetWith(boolean attention) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
