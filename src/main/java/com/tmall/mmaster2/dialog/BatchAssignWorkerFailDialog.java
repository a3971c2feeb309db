/*
 * Shows a centred dialog that lists the orders whose batch assignment to a worker failed, with a
 * title and one confirm button that closes it. The public constructor chains to the private one,
 * which inflates the layout, looks up the views and wires the click listener. Only after that does
 * it bind the title, the button colour and the list adapter, so the views exist before any data
 * reaches them. onCreate then widens the window to the screen width minus a 30dp margin.
 */
package com.tmall.mmaster2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.adapter.AssistantAssignFailInfoAdapter;
import com.tmall.mmaster2.bean.AssignFailOrderBean;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.util.List;

/**
 * 批量指派工人失败dialog
 */
public class BatchAssignWorkerFailDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = "BatchAssignWorkerFailDialog";

    private CommonCallBack mCommonCallBack;
    private Context mContext;
    private String title;
    private List<AssignFailOrderBean> content;
    private String okColor;


    // 标题
    private TextView tvTitle;
    // 内容
    private RecyclerView rvContent;
    // 确认按钮
    private TextView tvConfirm;

    public void setCommonCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }

    private AssistantAssignFailInfoAdapter assistantAssignFailInfoAdapter;

    /**
     * The view tree is inflated here so that initView and initListener can reach the child views
     * before any data is bound. requestWindowFeature has to run before content is set, which is
     * why it comes before super.setContentView.
     */
    private BatchAssignWorkerFailDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View mView = View.inflate(context, R.layout.dialog_batch_assign_worker_fail, null);
        initView(mView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mView);
    }

    public BatchAssignWorkerFailDialog(Context context, String title, List<AssignFailOrderBean> content, String okColor) {
        this(context, R.style.Dialog);
        mContext = context;
        this.title = title;
        this.content = content;
        this.okColor = okColor;
        // initData runs last because it reads the three fields assigned just above.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        //获取屏幕信息
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置宽度，屏幕宽度减去30dp
        lp.width = display.getWidth() - DensityUtils.dip2px(30);
        getWindow().setAttributes(lp);
    }

    private void initView(View mView) {
        tvTitle = mView.findViewById(R.id.tv_title);
        tvConfirm = mView.findViewById(R.id.tv_confirm);
        rvContent = mView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by a 1dp white divider built by RecycleViewDividerNoneEnd.
        rvContent.addItemDecoration(new RecycleViewDividerNoneEnd(mContext,
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1), ContextCompat.getColor(mContext, R.color.white)));
    }

    private void initData() {
        // Concatenating with an empty string shows a null title as the text "null" instead of
        // throwing.
        tvTitle.setText(title + "");
        if (!TextUtils.isEmpty(okColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A
            // null or empty okColor keeps the layout's colour.
            tvConfirm.setTextColor(Color.parseColor(okColor));
        }
        assistantAssignFailInfoAdapter = new AssistantAssignFailInfoAdapter();
        rvContent.setAdapter(assistantAssignFailInfoAdapter);
        // The adapter receives the list passed to the constructor, so the rows come only from that
        // list.
        assistantAssignFailInfoAdapter.setNewInstance(content);
    }

    private void initListener() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The confirm button is the only view with this listener, and the click is logged to AES
        // in every case.
        if (view.getId() == R.id.tv_confirm) {
            dismiss();
        }
        AESAutoLogHelper.trackViewOnClick(view);
    }
}
