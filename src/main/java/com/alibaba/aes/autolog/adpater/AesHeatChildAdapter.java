/*
 * Lists the child modules of a module. Each row shows the child's alias, or its path when the
 * alias is empty, and its click count. Once setClickData has given a parent, the row also shows
 * the child's share of the parent's count.
 */
package com.alibaba.aes.autolog.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.aes.autolog.bean.AesHeatBean;

import java.util.List;

/**
 * 模块下各子模块的点击次数, 设置父模块后同时显示占父模块的百分比
 */
public class AesHeatChildAdapter extends ArrayAdapter<AesHeatBean> {
    private AesHeatBean parentBean;

    public AesHeatChildAdapter(Context context, int resource, List<AesHeatBean> objects) {
        super(context, resource, objects);
    }

    /**
     * @param data       子模块列表(即本列表的数据)
     * @param parentBean 父模块
     */
    public void setClickData(List<AesHeatBean> data, AesHeatBean parentBean) {
        this.parentBean = parentBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row resource must itself be a TextView, as this cast requires.
        TextView view = (TextView) super.getView(position, convertView, parent);
        AesHeatBean bean = getItem(position);
        String name = TextUtils.isEmpty(bean.autolog_alias) ? bean.autolog_xpath_st : bean.autolog_alias;
        String text = name + "  " + bean.count;
        try {
            double total = Double.parseDouble(parentBean.count);
            // A parent count of zero or less adds no share, which avoids dividing by zero.
            if (total > 0) {
                // Example: a count of "30" under a parent count of "120" adds "  25.0%" after the
                // count.
                text += String.format("  %.1f%%", Double.parseDouble(bean.count) * 100 / total);
            }
        } catch (Exception ignored) {
            // 没有父模块或次数不是数字时只显示次数
        }
        view.setText(text);
        return view;
    }
}
