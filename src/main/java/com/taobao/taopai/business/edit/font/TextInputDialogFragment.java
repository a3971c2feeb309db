/*
 * Shows a frameless dialog where the user types text, picks a color from a palette and one of two
 * built-in typefaces, then reports the outcome like an activity result. A caller fills a Builder,
 * whose get() packs the settings and a request code into the fragment's argument Bundle. onCreate
 * and onCreateView read those arguments back to prefill the input. Confirm or cancel goes through
 * sendResult, which copies the arguments into an Intent, overwrites the edited values and hands it
 * to the target fragment or to a host activity implementing OnActivityResult. The static getters
 * read those extras, with defaults for missing keys.
 */
package com.taobao.taopai.business.edit.font;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.FontEditText;
import com.taobao.taopai.business.view.TPRoundClipView;
import com.taobao.taopai.stage.Typefaces;

public class TextInputDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Collects the initial settings. Every setter returns the same Builder so calls can be
     * chained, and fields that are never set keep the defaults below.
     */
    public static class Builder {
        private int textColor = Color.WHITE;
        /**
         * -1 is the value the default-font button writes; -2 is the value the monospace button
         * writes.
         */
        private int typeface = -1;
        private String text;
        private int index;
        private boolean roTextColor = false;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTypeface(int typeface){
            this.typeface = typeface;
            return this;
        }

        public Builder setIndex(int index){
            this.index = index;
            return this;
        }

        /**
         * if sets to true, text color will not be change by user
         * @param roTextColor forbid text color changed by user
         */
        public Builder setReadOnlyTextColor(boolean roTextColor){
            this.roTextColor = roTextColor;
            return this;
        }
        /**
         * Builds a fresh Bundle on every call, so get() can add the request code without touching
         * a Bundle returned earlier. A null text is stored as null and later skipped when
         * prefilling.
         */
        public Bundle getArguments() {
            Bundle args = new Bundle();
            args.putString(KEY_TEXT,text);
            args.putInt(KEY_INDEX, index);
            args.putInt(KEY_TYPEFACE, typeface);
            args.putInt(KEY_TEXT_COLOR, textColor);
            args.putBoolean(KEY_RO_TEXT_COLOR, roTextColor);
            return args;
        }

        /**
         * The request code is used only on the activity path of sendResult, and only when it is
         * above zero. When a target fragment is set, that fragment's target request code is used
         * instead.
         */
        public TextInputDialogFragment get(OnActivityResult act, int requestCode) {
            Bundle args = getArguments();
            args.putInt(KEY_REQUEST_CODE, requestCode);
            TextInputDialogFragment f = new TextInputDialogFragment();
            f.setArguments(args);
            return f;
        }
    }

    private final static String KEY_REQUEST_CODE = "request-code";

    private final static String KEY_TEXT = "text";

    private final static String KEY_TYPEFACE = "typeface";

    private final static String KEY_TEXT_COLOR = "text-color";

    private final static String KEY_INDEX = "index";

    private final static String KEY_RO_TEXT_COLOR = "ro-text-color";


    /**
     * Current selection, seeded from the arguments in onCreate and then changed by the font and
     * color listeners. These are the values sent on confirm.
     */
    private int typeface = -1;
    private int textColor = Color.WHITE;

    private Drawable mHintDrawable;
    private FontEditText etInput;
    private View vCancel;
    private View vConfirm;

    private ViewGroup llColorPicker;

    /**
     * Tag of the color item whose selector was clicked last, or -1 before any click. It is used to
     * clear that item's selected state on the next pick.
     */
    private int lastChooseTag = -1;

    /**
     * Returns null for a cancelled result, because sendResult puts a null text in that case.
     */
    public static String getText(Intent re) {
        return re.getStringExtra(KEY_TEXT);
    }

    public static int getTypeface(Intent re) {
        return re.getIntExtra(KEY_TYPEFACE, -1);
    }

    public static int getTextColor(Intent re) {
        return re.getIntExtra(KEY_TEXT_COLOR, Color.WHITE);
    }

    /**
     * Holds the input field's pixel text size taken on confirm. It is 1.0f when the extra is
     * absent and 0 after a cancel.
     */
    public static float getTextSize(Intent re) {
        return re.getFloatExtra("text-size", 1.0f);
    }

    public static int getIndex(Intent re) {
        return re.getIntExtra(KEY_INDEX, -1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Taopai_Dialog_TextInput);

        // getArguments() is assumed non-null here, which holds when the fragment comes from
        // Builder.get().
        Bundle bundle = this.getArguments();
        textColor = bundle.getInt(KEY_TEXT_COLOR, Color.WHITE);
        typeface = bundle.getInt(KEY_TYPEFACE, -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.tp_edit_font_input_panel, container, false);
        etInput = root.findViewById(R.id.et_font_input);
        etInput.setShowSoftInputOnFocus(true);
        vCancel = root.findViewById(R.id.tv_font_input_cancel);
        vCancel.setOnClickListener(this);
        vConfirm = root.findViewById(R.id.tv_font_input_confirm);
        vConfirm.setOnClickListener(this);

        final View fontDefault = root.findViewById(R.id.btn_edit_font_default);
        // Marked selected up front so the default font shows as chosen before any click.
        fontDefault.setSelected(true);
        fontDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                root.findViewById(R.id.btn_edit_font_monospace).setSelected(false);
                typeface = -1;
                // When getBuiltin returns null, the field keeps its current typeface.
                Typeface tp = Typefaces.getBuiltin(typeface);
                if (tp != null) {
                    etInput.setTypeface(tp);
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        root.findViewById(R.id.btn_edit_font_monospace)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(true);
                        root.findViewById(R.id.btn_edit_font_default).setSelected(false);
                        typeface = -2;
                        Typeface tp = Typefaces.getBuiltin(typeface);
                        if (tp != null) {
                            etInput.setTypeface(tp);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });

        /*
         * Fill text support
         */
        final Bundle args = getArguments();
        boolean readOnlyTextColor = args.getBoolean(KEY_RO_TEXT_COLOR, false);
        String text = args.getString(KEY_TEXT);
        Typeface tp = Typefaces.getBuiltin(typeface);

        if (text != null) {
            etInput.append(text);
        }
        etInput.setTextColor(textColor);
        if (tp != null) {
            etInput.setTypeface(tp);
        }

        View.OnClickListener colorClickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the clickable selector child. Its parent is the item group, whose first
                // child is the swatch that holds the color.
                onColorPickerColorClick(((ViewGroup)v.getParent()).getChildAt(0));
                if (lastChooseTag != -1) {
                    ((ViewGroup)llColorPicker.getChildAt(lastChooseTag - 1)).getChildAt(1).setSelected(false);
                }
                v.setSelected(true);
                // The tag is the 1-based position set when the item was added, so the third
                // palette entry carries tag 3.
                lastChooseTag = (int) ((ViewGroup)v.getParent()).getTag();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        };

        llColorPicker = root.findViewById(R.id.color_picker);
        // Each palette entry becomes one inflated item group: child 0 is a TPRoundClipView showing
        // the color, and child 1 is the clickable selector. An entry that cannot be read as a
        // color falls back to black.
        TypedArray ta = getResources().obtainTypedArray(R.array.taopai_edit_color_picker);
        int itemCount = ta.length();
        for (int i = 0; i < itemCount; i++) {
            ViewGroup colorViewGroup = (ViewGroup) inflater.inflate(R.layout.taopai_item_color_picker_color, llColorPicker, false);
            int color = ta.getColor(i, Color.BLACK);
            ((TPRoundClipView)colorViewGroup.getChildAt(0)).setColor(color);
            ((ViewGroup) colorViewGroup ).getChildAt(1).setOnClickListener(colorClickerListener);
            int tag = i + 1;
            colorViewGroup.setTag(tag);
            llColorPicker.addView(colorViewGroup);
            if (i == 0) {
                // Clicking the first selector runs the listener, which marks it and sets
                // lastChooseTag to 1. The color from the arguments is then put back.
                int presetColor = textColor;
                colorViewGroup.getChildAt(1).performClick();
                textColor = presetColor;
                etInput.setTextColor(textColor);
            }
        }
        // A TypedArray must be recycled once its values have been read.
        ta.recycle();

        // Hides both the palette and the style picker, so the user has no control for changing the
        // color.
        if (readOnlyTextColor) {
            llColorPicker.setVisibility(View.GONE);
            root.findViewById(R.id.ll_style_picker).setVisibility(View.GONE);
        }
        // Runs the listener of the font button matching the preset typeface, which sets typeface
        // and applies its built-in Typeface.
        root.findViewById(typeface == -2 ? R.id.btn_edit_font_monospace : R.id.btn_edit_font_default).performClick();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is focused on every resume; together with setShowSoftInputOnFocus(true) above,
        // this lets the soft keyboard come up.
        etInput.requestFocus();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private void onConfirm() {
        String text = etInput.getText().toString();
        // Empty input keeps the dialog open and only shows a toast, so no result is sent.
        if(TextUtils.isEmpty(text)){
            ToastUtil.toastShow(getContext(), R.string.taopai_text_empty_error_toast);
            return;
        }
        float textSize = etInput.getTextSize();

        // The arguments are still readable after dismiss, so sendResult can run afterwards.
        dismiss();
        sendResult(Activity.RESULT_OK, text, textSize, textColor, typeface);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called by the framework when the dialog is cancelled by back key or outside touch, and
        // directly by the cancel button. It reports result code -2 with null text and zeroed
        // values.
        sendResult(-2, null, 0, 0, 0);
    }

    private void sendResult(int resultCode, String text, float textSize, int textColor, int typeface) {

        Bundle args = getArguments();
        Intent in = new Intent();
        // Starting from all arguments carries the index and request code into the result. The puts
        // that follow replace the edited keys.
        in.putExtras(args);
        in.putExtra(KEY_TEXT, text);
        in.putExtra(KEY_TYPEFACE, typeface);
        in.putExtra("text-size", textSize);
        // This literal equals KEY_TEXT_COLOR, so getTextColor reads it.
        in.putExtra("text-color", textColor);

        Fragment target =  getTargetFragment();
        int requestCode = args.getInt(KEY_REQUEST_CODE);
        // When there is neither a target fragment nor a host implementing OnActivityResult, the
        // result is dropped.
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, in);
        } else if (getActivity() instanceof OnActivityResult) {
            if(requestCode > 0) {
                ((OnActivityResult)getActivity()).onActivityResult(requestCode, resultCode, in);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHintDrawable != null) {
            mHintDrawable.setCallback(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_font_input_cancel == id) {
            // dismiss() does not trigger onCancel, so this explicit call is what sends the cancel
            // result, and only once.
            onCancel(getDialog());
            dismiss();
        } else if (R.id.tv_font_input_confirm == id) {
            onConfirm();
        }

        AESAutoLogHelper.trackViewOnClick(v);
    }

    private void onColorPickerColorClick(View view) {
        // view must be a TPRoundClipView. Its color becomes the value sent on confirm.
        textColor = ((TPRoundClipView)view).getColor();
        etInput.setTextColor(textColor);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
