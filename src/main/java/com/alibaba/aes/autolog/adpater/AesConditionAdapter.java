/*
 * Lists condition strings and marks one row as selected through the activated state, which the row
 * layout can style. The selection is only an index: setClickData derives it from a value, and
 * updateClickData sets it directly.
 */
package com.alibaba.aes.autolog.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 查询条件列表, 选中的条件高亮显示
 */
public class AesConditionAdapter extends ArrayAdapter<String> {
    private int clickPosition;

    public AesConditionAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    /**
     * @param data  条件列表
     * @param param 当前选中的条件, 不在列表中时选中第一项
     */
    public void setClickData(List<String> data, String param) {
        // indexOf gives -1 for a value not in the list, and max turns that into 0.
        clickPosition = Math.max(0, data.indexOf(param));
    }

    public void updateClickData(int position) {
        clickPosition = position;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setActivated(position == clickPosition);
        return view;
    }
}
