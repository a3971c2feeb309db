/*
 * A settings screen for the page that was in front when it opened. It shows that page's name, a
 * checkbox bound to whether its clicks are auto-logged, and a list of click counts per view path
 * fetched in the background. Checking or unchecking the box calls AES.enableAutoLog or
 * AES.clearAutoLog on that page at once. The query runs on TaskExecutor, and its result is posted
 * back to the UI thread for showHeatData.
 */
package com.alibaba.aes.autolog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aes.AEMSystemConfig;
import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.bean.AutologCommonBean;
import com.alibaba.aes.autolog.visual.TrackerPluginAdata;
import com.alibaba.aes.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动日志设置页: 开关打开本页前所在页面的自动日志, 并显示该页面各控件路径的点击次数(热力)
 */
public class AemAutoLogEnableActivity extends Activity {
    private TextView tvStatus;
    private ListView lvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aes_activity_auto_log_enable);
        TextView tvPage = (TextView) findViewById(R.id.aes_tv_page);
        CheckBox cbAutoLog = (CheckBox) findViewById(R.id.aes_cb_auto_log);
        tvStatus = (TextView) findViewById(R.id.aes_tv_status);
        lvContent = (ListView) findViewById(R.id.lv_content);

        // 本页创建时前一个页面已暂停但还未停止, 仍是记录的前台页面
        final Activity page = AppStateManager.getInstance().getForegroundActivity();
        // page == this keeps this screen from treating itself as the foreground page. In either
        // case the checkbox stays disabled and no query starts.
        if (page == null || page == this) {
            tvPage.setText("没有当前页面");
            cbAutoLog.setEnabled(false);
            return;
        }
        final String pageId = AES.getPageName(page);
        tvPage.setText(pageId);
        // Uses the same test as AESAutoLogHelper.trackView, so the box shows whether a click on
        // that page would be reported right now.
        cbAutoLog.setChecked(AESAutoLog.instance().isAutoLogPage(page)
                && (!AES.isAutoLogAssist() || AESAssistAutoLog.instance().contains(page)));
        cbAutoLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AES.enableAutoLog(page);
                } else {
                    AES.clearAutoLog(page);
                }
            }
        });

        // The paths are read on the UI thread before the background task starts, and the task only
        // sends them along with the page name.
        final String[] xpaths = TrackerPluginAdata.getXpaths(page);
        tvStatus.setText("正在查询热力数据...");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<AutologCommonBean> data = TrackerPluginAdata.getInstance().query(pageId, xpaths);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHeatData(data);
                    }
                });
            }
        });
    }

    private void showHeatData(List<AutologCommonBean> data) {
        // The result can arrive after the screen has started closing, and in that case it is
        // dropped.
        if (isFinishing()) {
            return;
        }
        if (data == null) {
            tvStatus.setText("热力数据查询失败: " + AEMSystemConfig.getAEMQueryUrl());
            return;
        }
        tvStatus.setText("点击次数 (" + data.size() + ")");
        List<String> rows = new ArrayList<>();
        for (AutologCommonBean bean : data) {
            // Each row is the count, two spaces, then the path, so a count of 12 shows as "12  "
            // before the path.
            rows.add(bean.count + "  " + bean.autolog_xpath_st);
        }
        lvContent.setAdapter(new ArrayAdapter<>(this, R.layout.aes_item_params, rows));
    }
}
