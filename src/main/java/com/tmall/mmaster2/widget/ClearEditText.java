/*
 * Keeps the end compound-drawable slot in step with focus and text. The slot holds the clear icon
 * only while the field is focused and not empty, and is updated from the focus listener and from
 * onTextChanged. onTouchEvent treats an up event inside the end strip as a tap on the icon.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear icon at its end (the drawableEnd given in the layout, else the system
 * delete icon), shown while it has focus and text; a tap on the icon empties the field.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end slot, so a drawableEnd from the layout is
        // taken as the icon before it is hidden.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        }
        // A square icon as tall as the text size in pixels.
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // A later outside call to setOnFocusChangeListener would replace this listener, and focus
        // changes would stop toggling the icon.
        setOnFocusChangeListener((v, hasFocus) -> setClearIconVisible(hasFocus && length() > 0));
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only checked while the icon is shown, so a tap at the end of a field without the icon
        // goes to the editor as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit strip is the icon width plus the end padding, measured from the right edge,
            // or from the left edge in RTL.
            int w = clearDrawable.getBounds().width() + getPaddingEnd();
            boolean touched = rtl ? event.getX() < w : event.getX() > getWidth() - w;
            if (touched) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This method also overrides TextView's own onTextChanged, which can run during the super
        // constructor before clearDrawable is set, hence the null check.
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
