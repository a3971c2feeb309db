/*
 * Bottom-anchored, full-width list dialog that lets the user pick one option for one of three
 * settings, chosen by the mode passed in. The public constructor delegates to the private one,
 * which inflates the layout and binds the views, then fills the title and list for the mode and
 * wires the listeners. A row tap reports (mode, chosen text) through the callback and dismisses,
 * and the back label reports (0, null). Both handlers call the callback without a null check, so
 * setCallBack must run before the user can tap.
 */
package com.alibaba.aes.autolog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.adpater.AesConditionAdapter;
import com.alibaba.aes.autolog.callback.AutoLogParamsCallback;

import java.util.Arrays;
import java.util.List;

public class AutoLogSettingsDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = AutoLogSettingsDialog.class.getSimpleName();
    private ListView lvContent;
    private Context mContext;
    private TextView tvBack;
    private TextView tvTitle;
    private List<String> listDate;
    /**
     * Selects the option set in initData and is passed back unchanged as the first argument of the
     * item-click callback.
     */
    private int mode;
    /**
     * Currently selected value; it is handed to the adapter so the adapter can mark it and report
     * the position to scroll to.
     */
    private String param;
    private String strTitle;
    private AutoLogParamsCallback mCommonCallBack;

    private AesConditionAdapter aesConditionAdapter;

    public void setCallBack(AutoLogParamsCallback callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * The delegated constructor has already inflated the layout and bound tvTitle and lvContent by
     * the time this body runs, and initData and initListener both dereference them.
     */
    public AutoLogSettingsDialog(Context context, int mode, String param) {
        this(context, R.style.AesDialog);
        mContext = context;
        this.mode = mode;
        this.param = param;
        initData();
        initListener();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom of the screen and stretches its window to the full
        // display width when it is first shown, after construction.
        this.getWindow().setGravity(Gravity.BOTTOM);

        /*得到当前屏幕的尺寸*/
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        /*得到对话框的布局参数，并且设置*/
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }

    /**
     * Constructor.
     *
     * @param context     context
     * @param defStyleRes style resource
     */
    private AutoLogSettingsDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        // Field initializers such as the option arrays run right after the super call, so they are
        // set before the public constructor reaches initData.
        View convertView = View.inflate(context, R.layout.aes_dialog_select_settings, null);
        initView(convertView);
        // Must precede setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(convertView);
    }

    private void initView(View convertView) {
        tvBack = (TextView) convertView.findViewById(R.id.tv_back);
        tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);
    }

    private void initListener() {
        tvBack.setOnClickListener(this);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the adapter's marked row first so the list shows the choice, then passes
                // the row's text to the callback with this dialog's mode; for example, position 1
                // in mode 1 sends (1, "UV").
                aesConditionAdapter.updateClickData(position);
                aesConditionAdapter.notifyDataSetChanged();
                String data = parent.getItemAtPosition(position).toString();
                mCommonCallBack.callBack(mode, data);
                dismiss();
            }
        });
    }

    private String[] dataIndicatorsString = {"PV", "UV"};
    private String[] dataHandleString = {"数值", "百分比"};
    private String[] timeSelectString = {"今天", "昨天", "本周", "上周", "本月", "上月", "近7天",
            "近14天", "近30天", "近90天", "近7天(不包含今天)", "近14天(不包含今天)",
            "近30天(不包含今天)", "近90天(不包含今天)"};

    /**
     * Maps mode 1, 2 and 3 to the two-entry, two-entry and fourteen-entry option arrays and a
     * matching title resource; Arrays.asList gives a fixed-size list backed by the array.
     */
    private void initData() {
        String[] strings;
        switch (mode) {
            case 1:
                strings = dataIndicatorsString;
                strTitle = AES.getApplication().getResources().getString(R.string.aes_data_indicators);
                listDate = Arrays.asList(strings);
                break;
            case 2:
                strings = dataHandleString;
                strTitle = AES.getApplication().getResources().getString(R.string.aes_data_handle);
                listDate = Arrays.asList(strings);
                break;
            case 3:
                strings = timeSelectString;
                strTitle = AES.getApplication().getResources().getString(R.string.aes_time_select);
                listDate = Arrays.asList(strings);
                break;
            default:
                break;
        }
        tvTitle.setText(strTitle);
        aesConditionAdapter = new AesConditionAdapter(mContext, R.layout.aes_item_params, listDate);
        aesConditionAdapter.setClickData(listDate, param);
        lvContent.setAdapter(aesConditionAdapter);
        // Posted so the scroll runs after the ListView has been laid out with its new adapter.
        lvContent.post(new Runnable() {
            @Override
            public void run() {
                lvContent.smoothScrollToPosition(aesConditionAdapter.getClickPosition());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            // Mode 0 with null data tells the caller the user backed out without choosing.
            mCommonCallBack.callBack(0, null);
            this.dismiss();
        }

    }
}
