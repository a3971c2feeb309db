/*
 * Shared part of the flyco tab layout stand-ins (CommonTabLayout, SlidingTabLayout2): a scrollable row of
 * tabs (optional icon over a title), the current one in the selected text colour and underlined with the
 * indicator colour when the tabs have no icons; taps reach the OnTabSelectListener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

public abstract class TabStrip extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextSelectColor = Color.WHITE;
    private int mTextUnselectColor = Color.parseColor("#AAFFFFFF");
    private int[][] mIcons;
    int mCurrentTab;
    OnTabSelectListener mListener;

    /**
     * The AttributeSet goes only to HorizontalScrollView; none of flyco's tl_ layout attributes
     * are read, so colours change only through the setters below.
     */
    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.WHITE);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Rebuilds the tabs; icons holds {selected, unselected} drawable ids per tab, or is null. */
    void buildTabs(List<String> titles, int[][] icons) {
        mIcons = icons;
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(10), 0, dp(10), 0);
            if (icons != null) {
                tab.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(dp(23), dp(23)));
            }
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, icons != null ? 11 : 14);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (mCurrentTab >= titles.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    void setTitles(List<String> titles) {
        for (int i = 0; i < titles.size() && i < getTabCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(i);
            ((TextView) tab.getChildAt(tab.getChildCount() - 1)).setText(titles.get(i));
        }
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            ((TextView) tab.getChildAt(tab.getChildCount() - 1)).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            if (mIcons != null) {
                ((ImageView) tab.getChildAt(0)).setImageResource(mIcons[i][selected ? 0 : 1]);
            }
        }
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null) {
            smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
        }
        invalidate();
    }

    private void onTabClick(int position) {
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
        } else {
            selectByClick(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        }
    }

    abstract void selectByClick(int position);

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        // Tabs with icons get no underline in this stub, while flyco draws its indicator whatever
        // the tabs hold, as long as the indicator height is above zero.
        if (current != null && mIcons == null) {
            float inset = current.getWidth() / 4f;
            canvas.drawRect(current.getLeft() + inset, getHeight() - dp(2), current.getRight() - inset, getHeight(),
                    mIndicatorPaint);
        }
    }
}
