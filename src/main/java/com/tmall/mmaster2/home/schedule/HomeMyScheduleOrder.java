/*
 * Renders one order card into the row. refreshOrder parses the order JSON and passes it to render,
 * which runs the SDK script in a fresh V8 runtime to produce a schema. refreshOrder then walks the
 * schema's root list and adds one view per entry to the container, each filled from data and
 * structure. When no script is available or the render fails, the container is left empty.
 */
package com.tmall.mmaster2.home.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8;
import com.tmall.mmaster2.databinding.LayoutHomeScheduleOrderBinding;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.schema.SchemaUtils;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;
import com.tmall.mmaster2.schema.order.SchemaWorkActionRouter;
import com.tmall.mmaster2.utils.BaseUtils;

/**
 * An order row of the schedule day list: the order's detail JSON is run through the schema
 * script (page code work_card_list_cell) and drawn by SchemaUtils, as the order lists draw a row.
 */
public class HomeMyScheduleOrder extends FrameLayout {
    private static final String TAG = "HomeMyScheduleOrder";
    private final LayoutHomeScheduleOrderBinding binding;

    public HomeMyScheduleOrder(Context context) {
        this(context, null);
    }

    public HomeMyScheduleOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutHomeScheduleOrderBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void refreshOrder(String identifyTaskDetail) {
        // Old card views are cleared first, so a failed render leaves the row blank instead of
        // showing the previous order.
        binding.flHomeScheduleOrderId.removeAllViews();
        JSONObject card = JSONObject.parseObject(identifyTaskDetail);
        String content = render(card.toJSONString());
        if (content == null) {
            return;
        }
        SchemaWorkOrder order = new SchemaWorkOrder(card, content);
        JSONObject schema = JSONObject.parseObject(content);
        JSONObject hierarchy = schema.getJSONObject("hierarchy");
        JSONObject structure = hierarchy.getJSONObject("structure");
        JSONObject data = schema.getJSONObject("data");
        // hierarchy.root names the key in structure whose array lists the top-level component
        // names. For example, root "r" with structure.r = ["a","b"] gives two views, a and b, in
        // that order.
        JSONArray root = structure.getJSONArray(hierarchy.getString("root"));
        SchemaWorkActionRouter router = new SchemaWorkActionRouter(getContext());
        for (int i = 0; i < root.size(); i++) {
            String name = root.getString(i);
            // getViewFromTag makes the view for a name, and addViewFromRoot fills it with that
            // name's children from structure. Each top-level entry is therefore fully built before
            // it is added.
            View view = SchemaUtils.getViewFromTag(getContext(), order, router, binding.flHomeScheduleOrderId, null, data, name);
            SchemaUtils.addViewFromRoot(getContext(), order, router, view, name, structure.getJSONArray(name), data, structure);
            binding.flHomeScheduleOrderId.addView(view);
        }
    }

    private String render(String cardJson) {
        String js = BaseUtils.getSscCoreSdkContent(getContext());
        if (js == null) {
            return null;
        }
        // A new runtime per call means no script state carries over between rows. The SDK script
        // is executed each time before render calls into it.
        V8 v8 = V8.createV8Runtime();
        try {
            v8.executeVoidScript(js);
            return SchemaWorkOrderListData.render(v8, "work_card_list_cell", cardJson);
        } catch (Exception e) {
            Log.e(TAG, "render failed: " + e.getMessage());
            return null;
        } finally {
            // Released in finally so the native runtime is freed after a successful render, a
            // caught exception, or any other return.
            v8.release();
        }
    }
}
