/*
 * Renders each work order as a column FlexboxLayout built from the JSON schema held in the order's
 * parsingContent. The view holder carries only an empty container with a fixed id. convert clears
 * that container, reads the schema's root name, structure and data, and for each child name under
 * the root asks SchemaUtils to build the view and its subtree before appending it. A router given
 * to the constructor is passed on to those views for their actions.
 */
package com.tmall.mmaster2.schema.order;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.schema.SchemaUtils;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;
import com.tmall.mmaster2.utils.DensityUtils;

/**
 * Implementing LoadMoreModule is what makes BaseSchemaOrderListFragment switch paging on for this
 * adapter.
 */
public class SchemaOrderListAdapter extends BaseSchemaOrderListAdapter implements LoadMoreModule {
    private static final String TAG = "SchemeOrderListAdapter";

    private SchemaWorkActionRouter workActionRouter;

    public SchemaOrderListAdapter() {
        // Layout id 0 is passed because onCreateDefViewHolder builds the row view in code.
        super(0);
    }

    /**
     * The id argument is ignored. This constructor and the no-argument one leave the router null,
     * and it is passed as is to SchemaUtils.
     */
    public SchemaOrderListAdapter(int id) {
        super(0);
    }

    public SchemaOrderListAdapter(SchemaWorkActionRouter router) {
        super(0);
        this.workActionRouter = router;
    }


    /**
     * The fragment's setDiffNewData relies on this callback to diff old rows against new ones.
     */
    @Override
    public SchemaWorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
        return new SchemaWorkOrderListData.BaseWorkOrderDiffCallback();
    }

    @Override
    protected MViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        FlexboxLayout layout = new FlexboxLayout(getContext());
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(6.0F);
        params.rightMargin = DensityUtils.dip2px(6.0F);
        layout.setLayoutParams(params);
        layout.setFlexDirection(FlexDirection.COLUMN);
        layout.setId(R.id.msf_schema_root_id);
        return createBaseViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(MViewHolder helper, SchemaWorkOrder item) {
        FlexboxLayout layout = helper.getView(R.id.msf_schema_root_id);
        // Holders are recycled, so views from a previous order are removed before the new ones are
        // added.
        if (layout.getChildCount() > 0){
            layout.removeAllViews();
        }
        // parsingContent must hold hierarchy.root naming a key in hierarchy.structure whose value
        // is an array of child names. Each child name is looked up in structure again for its own
        // children.
        JSONObject schemaJsonObject = JSONObject.parseObject(item.parsingContent);
        JSONObject hierarchyJsonObject = schemaJsonObject.getJSONObject("hierarchy");
        String rootName = hierarchyJsonObject.getString("root");
        JSONObject structureJsonObject = hierarchyJsonObject.getJSONObject("structure");
        JSONObject dataJsonObject = schemaJsonObject.getJSONObject("data");
        JSONArray rootJsonArray = structureJsonObject.getJSONArray(rootName);
        for (int j = 0; j < rootJsonArray.size(); j++) {
            String mSonName = rootJsonArray.getString(j);
            // Both values are per-iteration locals, so each posted Runnable captures its own child
            // name and array.
            JSONArray mSonNameArray = structureJsonObject.getJSONArray(mSonName);
            // Each child view is created and attached through Async.runOnUiThread, which runs the
            // task at once when convert is on the UI thread.
            Async.runOnUiThread( new Runnable(){
                @Override
                public void run() {
                    View view = SchemaUtils.getViewFromTag(getContext(), item, workActionRouter, layout, null, dataJsonObject, mSonName);
                    SchemaUtils.addViewFromRoot(getContext(), item, workActionRouter, view, mSonName, mSonNameArray, dataJsonObject, structureJsonObject);
                    layout.addView(view);
                }
            });
        }
    }
}
