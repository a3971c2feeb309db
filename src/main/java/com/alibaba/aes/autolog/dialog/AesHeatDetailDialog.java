/*
 * Builds and shows a cancelable heat-map detail popup for one module. build() creates a wrapper
 * whose constructor inflates the layout and caches its views. Chained setters then fill the title,
 * count and content texts and, optionally, a child list, and confirm() finally shows the popup.
 * Tapping the main module area or a child row builds a query string from that record's fields and
 * opens AutoLogHeatDetailActivity with it as the "url" extra.
 */
package com.alibaba.aes.autolog.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aes.R;
import com.alibaba.aes.autolog.activity.AutoLogHeatDetailActivity;
import com.alibaba.aes.autolog.adpater.AesHeatChildAdapter;
import com.alibaba.aes.autolog.bean.AesHeatBean;
import com.alibaba.aes.autolog.util.AESUtil;

import java.util.List;

public class AesHeatDetailDialog {
    /**
     * Each call makes a new, unshown popup; nothing appears until confirm() is called on it.
     */
    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    /**
     * Wraps an android.app.Dialog; every setter returns this, so calls can be chained before
     * confirm().
     */
    public static class Dialog {

        private android.app.Dialog mDialog;
        private View mRoot;
        private Context context;
        private LinearLayout llModuleMain;
        private TextView tvModuleTitle;
        private TextView tvModuleCount;
        private TextView tvModuleContent;
        private LinearLayout llModuleChild;
        private TextView tvModuleChildTitle;
        private ListView lvALlModule;
        private AesHeatChildAdapter aesHeatChildAdapter;

        /**
         * Inflation and view lookups happen once here, so the setters only change the cached views
         * and never search the layout again.
         */
        public Dialog(Context context) {
            this.context = context;
            mDialog = new android.app.Dialog(context, R.style.AesDialog);
            mRoot = View.inflate(context, R.layout.aes_dialog_heat_detail, null);
            mDialog.setContentView(mRoot);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // Stores the opening context's hashCode on the window's decor view under the
            // aes_tag_view_float_name key, so code that reads that tag can match this window to
            // its context.
            mDialog.getWindow().getDecorView().setTag(R.id.aes_tag_view_float_name, context.hashCode());
            llModuleMain = (LinearLayout) mRoot.findViewById(R.id.aes_ll_module_main);
            tvModuleTitle = (TextView) mRoot.findViewById(R.id.aes_tv_module_title);
            tvModuleCount = (TextView) mRoot.findViewById(R.id.aes_tv_module_count);
            tvModuleContent = (TextView) mRoot.findViewById(R.id.aes_tv_module_content);
            llModuleChild = (LinearLayout) mRoot.findViewById(R.id.aes_ll_module_child);
            tvModuleChildTitle = (TextView) mRoot.findViewById(R.id.aes_tv_module_child_title);
            lvALlModule = (ListView) mRoot.findViewById(R.id.lv_content);
        }

        public Dialog setModuleTitle(String title) {
            tvModuleTitle.setText(title);
            return this;
        }

        /**
         * The text is shown exactly as passed, with no number formatting.
         */
        public Dialog setModuleCount(String title) {
            tvModuleCount.setText(title);
            return this;
        }

        public Dialog setModuleContent(String title) {
            tvModuleContent.setText(title);
            return this;
        }

        /**
         * The list must not be null, because size() is called on it. An empty list leaves the
         * child section at its layout default and sets no adapter. This overload registers no
         * click handling.
         */
        public Dialog setModuleAlChild(List<AesHeatBean> aesHeatBeanList) {
            if (aesHeatBeanList.size() > 0) {
                llModuleChild.setVisibility(View.VISIBLE);
                aesHeatChildAdapter = new AesHeatChildAdapter(context, R.layout.aes_item_params, aesHeatBeanList);
                lvALlModule.setAdapter(aesHeatChildAdapter);
            }
            return this;
        }

        /**
         * The parent bean is declared final because the anonymous listener captures it. The child
         * title is applied only when the list is non-empty.
         */
        public Dialog setModuleAlChild(String title, List<AesHeatBean> aesHeatBeanList, final AesHeatBean aesHeatBean) {
            llModuleMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The base query always has four fields. The alias variant is used only when
                    // both alias fields are non-empty: with alias "a" but an empty alias_id, the
                    // four-field query is kept.
                    String s = "pid=%s&page_id=%s&autolog_xpath_st=%s&dataRange=%s";
                    String defaultUrl = AESUtil.buildAEMHeatDetailUrl(s, aesHeatBean.pid, aesHeatBean.pageId, aesHeatBean.autolog_xpath_st, aesHeatBean.dataRange);
                    if (!TextUtils.isEmpty(aesHeatBean.autolog_alias) && !TextUtils.isEmpty(aesHeatBean.autolog_alias_id)) {
                        String aliasFormat = "pid=%s&page_id=%s&autolog_xpath_st=%s&dataRange=%s&autolog_alias=%s&autolog_alias_id=%s";
                        defaultUrl = AESUtil.buildAEMHeatDetailUrl(aliasFormat, aesHeatBean.pid, aesHeatBean.pageId, aesHeatBean.autolog_xpath_st, aesHeatBean.dataRange, aesHeatBean.autolog_alias, aesHeatBean.autolog_alias_id);
                    }
                    // The target page receives only the built query, under the "url" key.
                    Intent intent = new Intent(context, AutoLogHeatDetailActivity.class);
                    intent.putExtra("url", defaultUrl);
                    context.startActivity(intent);
                }
            });
            // The same non-null requirement holds here; an empty list skips the child title,
            // adapter and row clicks entirely.
            if (aesHeatBeanList.size() > 0) {
                llModuleChild.setVisibility(View.VISIBLE);
                tvModuleChildTitle.setText(title);
                aesHeatChildAdapter = new AesHeatChildAdapter(context, R.layout.aes_item_params, aesHeatBeanList);
                // The adapter also gets the full list and the parent bean through setClickData,
                // beyond its display data.
                aesHeatChildAdapter.setClickData(aesHeatBeanList, aesHeatBean);
                lvALlModule.setAdapter(aesHeatChildAdapter);
                lvALlModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This cast assumes the adapter's items are AesHeatBean objects. The query
                        // rule is the same as for the main area, but it uses the tapped row's own
                        // fields.
                        AesHeatBean aesHeatBeanItem = (AesHeatBean) parent.getItemAtPosition(position);
                        String s = "pid=%s&page_id=%s&autolog_xpath_st=%s&dataRange=%s";
                        String defaultUrl = AESUtil.buildAEMHeatDetailUrl(s, aesHeatBeanItem.pid, aesHeatBeanItem.pageId, aesHeatBeanItem.autolog_xpath_st, aesHeatBeanItem.dataRange);
                        if (!TextUtils.isEmpty(aesHeatBeanItem.autolog_alias) && !TextUtils.isEmpty(aesHeatBeanItem.autolog_alias_id)) {
                            String aliasFormat = "pid=%s&page_id=%s&autolog_xpath_st=%s&dataRange=%s&autolog_alias=%s&autolog_alias_id=%s";
                            defaultUrl = AESUtil.buildAEMHeatDetailUrl(aliasFormat, aesHeatBeanItem.pid, aesHeatBeanItem.pageId, aesHeatBeanItem.autolog_xpath_st, aesHeatBeanItem.dataRange, aesHeatBeanItem.autolog_alias, aesHeatBeanItem.autolog_alias_id);
                        }
                        Intent intent = new Intent(context, AutoLogHeatDetailActivity.class);
                        intent.putExtra("url", defaultUrl);
                        context.startActivity(intent);
                    }
                });
            }
            return this;
        }

        /**
         * Only shows the popup; everything set earlier stays in the cached views, so setters may
         * still be called afterwards.
         */
        public void confirm() {
            mDialog.show();
        }
    }
}
