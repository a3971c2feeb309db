/*
 * View holder for one row of the video effect list. A normal row applies its effect only while it
 * is held: touch down begins the effect, and release or cancel ends it. The undo row instead
 * removes the last effect on click. Each action goes to the EffectEditCallback when one is given,
 * and otherwise straight to the EffectTrackEditor. newInstance picks the layout to match this
 * wiring.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.util.ViewCompat;

public class EffectViewHolder extends RecyclerView.ViewHolder
        implements View.OnTouchListener, View.OnClickListener {

    private final EffectTrackEditor model;
    /**
     * Set by onBind; the holder must be bound before it receives touches, since onTouch reads its
     * effect.
     */
    private EffectRes item;

    private EffectEditCallback mEditCallback;

    public EffectViewHolder(View itemView, EffectTrackEditor model, boolean isUndoLayout, EffectEditCallback callback) {
        super(itemView);
        this.model = model;
        this.mEditCallback = callback;

        // Exactly one listener is installed: undo rows react to clicks, effect rows to raw
        // touches.
        if (isUndoLayout) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnTouchListener(this);
        }
    }

    public void onBind(EffectRes res) {
        this.item = res;

        // The item's color tints the icon background, while the icon and label come from the same
        // resource.
        ColorStateList colorStateList = ColorStateList.valueOf(item.color);
        ImageView img = itemView.findViewById(R.id.iv_effect);
        img.setImageResource(item.icon);
        ViewCompat.setBackgroundTintList(img, colorStateList);

        TextView txt = itemView.findViewById(R.id.txt_effect);
        txt.setText(item.name);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                itemView.setPressed(true);
                // Stops the parent list from taking over the gesture as a scroll, so the effect
                // lasts until the finger lifts.
                itemView.getParent().requestDisallowInterceptTouchEvent(true);
                TPUTUtil.VideoEdit.onApplyVideoEffect(item);
                if (null != mEditCallback) {
                    mEditCallback.onBeginEffect(item);
                } else {
                    model.beginEffect(item.effect);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like release, so every begun effect is ended even when the gesture
            // is interrupted.
            case MotionEvent.ACTION_UP:
                if (null != mEditCallback) {
                    mEditCallback.onEndEffect(item);
                } else {
                    model.endEffect();
                }
                itemView.getParent().requestDisallowInterceptTouchEvent(false);
                itemView.setPressed(false);
                break;
        }
        // Consuming every event keeps the full gesture stream coming, and no click is dispatched
        // for effect rows.
        return true;
    }

    @Override
    public void onClick(View v) {
        TPUTUtil.VideoEdit.onRemoveLastVideoEffect();
        if (null != mEditCallback) {
            mEditCallback.onUndo();
        } else {
            model.undo();
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    public static EffectViewHolder newInstance(ViewGroup parent, EffectTrackEditor model, boolean isUndo, EffectEditCallback callback) {
        Context context = parent.getContext();
        // The layout choice matches the listener chosen in the constructor for the same flag.
        int layout = isUndo ? R.layout.taopai_item_edit_effect_undo
                : R.layout.taopai_item_edit_effect;
        View view = LayoutInflater.from(context)
                .inflate(layout, parent, false);
        return new EffectViewHolder(view, model, isUndo, callback);
    }

    /**
     * Lets a caller take over begin, end and undo instead of the holder calling the
     * EffectTrackEditor directly.
     */
    public interface EffectEditCallback {
         void onBeginEffect(EffectRes item);

         void onEndEffect(EffectRes item);

         void onUndo();
    }
}
