/*
 * Renders each work order as a card built at runtime from the schema JSON in the order's
 * parsingContent. onCreateDefViewHolder gives every row an empty vertical FlexboxLayout with a
 * fixed id. convert clears that layout, reads the hierarchy and data sections, and for each
 * top-level tag posts a UI-thread task. The task builds the tag's view with AssistantSchemaUtils,
 * fills in its nested children and appends it. The router passed to the third constructor goes to
 * every built view so that card actions can be dispatched; the other constructors leave it null.
 */
package com.tmall.mmaster2.assistant.schema.order;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.schema.AssistantSchemaUtils;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrderListData;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.utils.DensityUtils;

public class AssistantOrderListAdapter extends BaseAssistantOrderListAdapter implements LoadMoreModule {
    private static final String TAG = "SchemeOrderListAdapter";
    private AssistantWorkActionRouter workActionRouter;

    public AssistantOrderListAdapter() {
        // All constructors pass 0 to the base because the row root is created in code rather than
        // inflated, so the layoutResId argument has no effect.
        super(0);
    }

    public AssistantOrderListAdapter(int layoutResId) {
        super(0);
    }

    public AssistantOrderListAdapter(AssistantWorkActionRouter workActionRouter) {
        super(0);
        this.workActionRouter = workActionRouter;
    }

    @Override
    public AssistantWorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
        return new AssistantWorkOrderListData.BaseWorkOrderDiffCallback();
    }

    @Override
    protected MViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // 条目内容由schema动态渲染，根布局为纵向的FlexboxLayout
        FlexboxLayout statusView = new FlexboxLayout(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // 6dp on each side, converted to pixels for the current screen density.
        layoutParams.leftMargin = DensityUtils.dip2px(6);
        layoutParams.rightMargin = DensityUtils.dip2px(6);

        statusView.setLayoutParams(layoutParams);
        statusView.setFlexDirection(FlexDirection.COLUMN);
        // The fixed id is how convert finds this root again through holder.getView.
        statusView.setId(R.id.msf_schema_root_id);

        return createBaseViewHolder(statusView);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(MViewHolder holder, AssistantWorkOrder item) {
        FlexboxLayout statusView = (FlexboxLayout) holder.getView(R.id.msf_schema_root_id);
        // Recycled holders still hold the previous order's views, and without this clear two cards
        // would stack in one row.
        if(statusView.getChildCount() > 0) {
            statusView.removeAllViews();
        }

        // Expected shape is {"hierarchy":{"root":R,"structure":{...}},"data":{...}}, where
        // structure maps each tag to an array of child tags. For example, root "r" with structure
        // {"r":["a","b"]} yields top-level views a then b.
        JSONObject contentJson = JSONObject.parseObject(item.parsingContent);
        JSONObject hierarchyJSONObject = contentJson.getJSONObject("hierarchy");
        String root = hierarchyJSONObject.getString("root");
        JSONObject structureJSONObject = hierarchyJSONObject.getJSONObject("structure");
        final JSONObject dataJSONObject = contentJson.getJSONObject("data");

        JSONArray rootJSONArray = structureJSONObject.getJSONArray(root);
        for (int i = 0; i < rootJSONArray.size(); i++) {
            final String rootTag = rootJSONArray.getString(i);
            // Looked up here so that each posted task captures its own children list.
            final JSONArray nestJSONArray = structureJSONObject.getJSONArray(rootTag);

            // Tasks run on the UI thread in posting order (at once when convert is on it), so
            // top-level views are appended in the same order as the root array.
            Async.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View addView = AssistantSchemaUtils.getViewFromTag(getContext(), item, workActionRouter, statusView, null, structureJSONObject, dataJSONObject, rootTag);
                    AssistantSchemaUtils.addViewFromRoot(getContext(), item, workActionRouter, addView, rootTag, nestJSONArray, dataJSONObject, structureJSONObject);
                    // Only a non-null view from getViewFromTag is attached to the row.
                    if (addView != null) {
                        statusView.addView(addView);
                    }
                }
            });
        }

    }
}
