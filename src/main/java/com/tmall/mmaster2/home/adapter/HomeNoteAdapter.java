/*
 * Supplies message texts to a banner as rotating one-line notices, one TextView page per message
 * showing its content.
 */
package com.tmall.mmaster2.home.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerTextHolder;

import java.util.List;

public class HomeNoteAdapter extends BannerAdapter<MessageCommonBean, BannerTextHolder> {

    public HomeNoteAdapter(List<MessageCommonBean> mDatas) {
        super(mDatas);
    }

    /**
     * Refills the adapter's own list in place and redraws all pages.
     */
    public void updateData(List<MessageCommonBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerTextHolder onCreateHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Each page fills the banner, shows a single 13sp line centred vertically, and cuts long
        // text with a trailing ellipsis.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(ResUtils.getColor(R.color.mui_c3));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return new BannerTextHolder(textView);
    }

    @Override
    public void onBindView(BannerTextHolder holder, MessageCommonBean data, int position, int size) {
        // Only content is shown; a reused page has its text replaced on every bind.
        holder.textView.setText(data.content);
    }


}
