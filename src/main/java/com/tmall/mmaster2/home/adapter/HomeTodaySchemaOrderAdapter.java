/*
 * Renders schema-driven work orders: each row is a vertical FlexboxLayout created in code, and
 * convert fills it from the JSON in the order's parsingContent. In that JSON, hierarchy names a
 * root key and a structure map from tags to child tag arrays, while the data object supplies
 * values. For each tag listed under the root, SchemaUtils builds a view and its subtree, and the
 * result is appended to the row. The SchemaWorkActionRouter given at construction, if any, is
 * passed into every SchemaUtils call.
 */
package com.tmall.mmaster2.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.schema.SchemaUtils;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;
import com.tmall.mmaster2.schema.order.BaseSchemaOrderListAdapter;
import com.tmall.mmaster2.schema.order.SchemaWorkActionRouter;
import com.tmall.mmaster2.utils.DensityUtils;

public class HomeTodaySchemaOrderAdapter extends BaseSchemaOrderListAdapter{
    private static final String TAG = "SchemeOrderListAdapter";
    /**
     * Stays null when the adapter is built with the no-arg or layout-id constructor, and is then
     * passed to SchemaUtils as null.
     */
    private SchemaWorkActionRouter workActionRouter;

    public HomeTodaySchemaOrderAdapter(){
        super(0);
    }

    // the layout id is ignored; item views are built in onCreateDefViewHolder
    public HomeTodaySchemaOrderAdapter(int layoutResId){
        super(0);
    }

    public HomeTodaySchemaOrderAdapter(SchemaWorkActionRouter workActionRouter){
        super(0);
        this.workActionRouter = workActionRouter;

    }

    @Override
    public SchemaWorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
        return new SchemaWorkOrderListData.BaseWorkOrderDiffCallback();
    }

    /**
     * Ignores viewType and the layout id, giving every row the same column container; the id is
     * set so convert can look the container up through the holder.
     */
    @Override
    protected MViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dip2px(6);
        lp.rightMargin = DensityUtils.dip2px(6);
        flexboxLayout.setLayoutParams(lp);
        flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
        flexboxLayout.setId(R.id.msf_schema_root_id);
        return createBaseViewHolder(flexboxLayout);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(MViewHolder holder, SchemaWorkOrder item) {
        final FlexboxLayout layout = (FlexboxLayout) holder.getView(R.id.msf_schema_root_id);
        final SchemaWorkOrder schemaWorkOrder = item;
        // Holders are reused, so views from a previously bound order are cleared before the new
        // order's tags are added.
        if (layout.getChildCount() > 0){
            layout.removeAllViews();
        }

        // parsingContent must hold a hierarchy object with root and structure entries, and
        // structure must hold an array under the root's name; otherwise the chained lookups fail.
        final JSONObject parsingContent = JSONObject.parseObject(item.parsingContent);
        final String root = parsingContent.getJSONObject("hierarchy").getString("root");
        JSONObject hierarchy = parsingContent.getJSONObject("hierarchy").getJSONObject("structure");

        final JSONObject dataJSONObject = parsingContent.getJSONObject("data");

        JSONArray array = hierarchy.getJSONArray(root);
        for (int i = 0; i < array.size(); i++) {
            final String rootTag = array.getString(i);
            JSONArray topArray = hierarchy.getJSONArray(rootTag);

            Async.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View layoutFromTag = SchemaUtils.getViewFromTag(getContext(),
                            schemaWorkOrder, workActionRouter, layout, null,
                            dataJSONObject, rootTag);
                    SchemaUtils.addViewFromRoot(getContext(), schemaWorkOrder, workActionRouter, layoutFromTag, rootTag,
                            topArray, dataJSONObject, hierarchy);
                    layout.addView(layoutFromTag);
                }
            });
        }

    }
}
