/*
 * Builds the title bar's home area: the app logo, the app name, an optional tag image and an
 * optional subtitle with an icon. getView inflates the layout once and has to run first; setters
 * either skip their work without it or, where they don't check, need the views to exist.
 * attatchPage keeps a weak reference to the app, so a tap on the name can raise a titleClick
 * event. resetWith and setTag share one rule for the name's maximum width. setTag and setSubTitle
 * enlarge the logo once through ajustHeight.
 */
package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.alibaba.triver.kit.widget.action.PriAction;
import com.tmall.mmaster2.R;

import java.lang.ref.WeakReference;

public class MyPriHomeAction extends PriAction implements IAppNameAction, IAppLogoAction, ITagAction {
    private ImageView mImageView;
    private TextView mTextView;
    private ImageView mTagView;
    private View mHomeView;
    private String mLogo;
    private String mTag;
    private Context mContext;
    /**
     * Defaults to true, so the 160dp name width applies until resetWith says otherwise.
     */
    private boolean hasAttention = true;
    /**
     * Weak, so this view does not keep the app reachable.
     */
    private WeakReference<TinyApp> mAppRef;
    /**
     * Set after the first enlargement, so repeated tag or subtitle calls do not resize the logo
     * again.
     */
    private boolean isHeightAjust;

    @Override
    public View getView(final Context context) {
        mContext = context;
        if (mHomeView == null) {
            mHomeView = View.inflate(context, R.layout.my_mini_home_view, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // An 11.5dp left margin separates the home area from the edge of the bar.
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mHomeView.setLayoutParams(layoutParams);
            mImageView = (ImageView) mHomeView.findViewById(R.id.logo);
            mTextView = (TextView) mHomeView.findViewById(R.id.navigationBarTitleText);
            mTagView = (ImageView) mHomeView.findViewById(R.id.navigationBarTag);
            mTagView.setAdjustViewBounds(true);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is dropped when no page was attached or the app has already been
                    // garbage-collected.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                    AESAutoLogHelper.trackViewOnClick(view);
                }
            });
        }
        return mHomeView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mHomeView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setLogo(String logo) {
        // Repeating the current logo does nothing. mLogo is updated only once the image view
        // exists, so a call before getView is not remembered and the same value goes through
        // later.
        if (TextUtils.equals(logo, mLogo)) {
            return;
        }
        if (mImageView != null) {
            setImage(mImageView, logo);
            mLogo = logo;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean attention) {
        hasAttention = attention;
        if (mTextView != null) {
            if (!attention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210f));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230f));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160f));
            }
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
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    @Override
    public void setTag(String url) {
        // Stored before the view check, so a later resetWith can still tell whether a tag exists.
        mTag = url;
        if (mTagView != null) {
            // Same width rule as resetWith, but it is judged on the new url rather than the stored
            // tag.
            if (!hasAttention) {
                if (!TextUtils.isEmpty(url)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210f));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230f));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160f));
            }

            // An empty url leaves any previously loaded tag image in place.
            if (!TextUtils.isEmpty(url)) {
                IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
                strategy.sizeLimitType = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(mTagView, url, strategy);
                ajustHeight();
            }
        }
    }

    private void setImage(ImageView imageView, final String logo) {
    }

    private void ajustHeight() {
        if (isHeightAjust) {
            return;
        }
        // Makes the logo a 38.4dp square, which is about 77px at 2x density.
        int width = CommonUtils.dip2px(mContext, 38.4f);
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        logoParams.width = width;
        logoParams.height = width;
        isHeightAjust = true;
    }

    @Override
    public void setSubTitle(String subtitle, String icon) {
        // Needs getView to have run first; the subtitle takes the tag's place, and the tag is
        // hidden.
        final TextView textView = (TextView) mHomeView.findViewById(R.id.navigationBarSubText);
        textView.setText(subtitle);
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTagView.setVisibility(View.GONE);

        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        // Without an image proxy the subtitle is still shown, just without an icon.
        if (imageProxy != null) {
            imageProxy.loadImage(icon, new IImageProxy.ImageStrategy(), new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null) {
                        // Bounds must be set because setCompoundDrawables draws with the
                        // drawable's own bounds; this places a 16dp square to the left of the
                        // text.
                        int d = CommonUtils.dip2px(mContext, 16f);
                        drawable.setBounds(0, 0, d, d);
                        textView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        ajustHeight();
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener onClickListener) {
        if (mTagView != null) {
            mTagView.setOnClickListener(onClickListener);
        }
    }
}
