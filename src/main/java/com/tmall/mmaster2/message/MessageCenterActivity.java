/*
 * Screen that lists the user's messages in a swipe-to-refresh RecyclerView. Paging comes from
 * MessageListData, which calls back onChange or onFail. Tapping an unread type "2" message asks
 * the server to mark it read, then opens its URL in the web view or shows its content in a dialog.
 * A confirmation dialog can mark every message read. The unread count is kept in mIntTotalNum and
 * mirrored into messageCenterState whenever it changes.
 */
package com.tmall.mmaster2.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.taobao.android.nav.Nav;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.adapter.MessageCommonAdapter;
import com.tmall.mmaster2.databinding.ActivityMessageCenterBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.dialog.MessageDetailDialog;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.data.MessageListData;
import com.tmall.mmaster2.model.message.MMessageData;
import com.tmall.mmaster2.model.message.MessageCenterState;
import com.tmall.mmaster2.model.message.MessageCenterStatus;
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.EmptyLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心界面
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, IAESPageTrack, SwipeRefreshLayout.OnRefreshListener, MessageListData.IListChanged, OnLoadMoreListener {
    private final static String TAG = MessageCenterActivity.class.getSimpleName();

    private SystemBarDecorator mSystemBarDecorator;
    private SwipeRefreshLayout srlMain;

    protected EmptyLayout emptyView;
    protected RecyclerView rvMain;
    private ImageView mIvBack;
    private TextView mTvAllRead;
    private int mIntPosition;
    private MessageCommonBean messageBean;
    /**
     * Unread count; -1 means no count has been received yet, so the first reply always counts as a
     * change.
     */
    private int mIntTotalNum = -1;
    private MessageCommonAdapter messageCommonAdapter;
    private MessageListData messageListData;
    private ActivityMessageCenterBinding binding;
    private MessageCenterState messageCenterState;
    private MessageCenterStatus status;
    private MsfConfigInfoBean msfThemeConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails the method returns at once, leaving binding, the views and
        // the adapter unset.
        if(!checkLogin())return;
        binding = com.tmall.mmaster2.databinding.ActivityMessageCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Order matters: initView binds rvMain and mTvAllRead, which initData uses. initData
        // creates emptyView and the adapter, which initListener then dereferences.
        initView();
        initData();
        initListener();
    }

    private void setStatusBar () {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initView () {
        this.mIvBack = binding.ivBack;
        this.mTvAllRead = binding.tvAllRead;
        this.srlMain = binding.srlMain;
        this.rvMain = binding.rvMain;

        rvMain.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvMain.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(this, 6),
                ContextCompat.getColor(this, R.color.mui_c10)));
    }

    private void initListener () {
        mIvBack.setOnClickListener(this);
        mTvAllRead.setOnClickListener(this);
        srlMain.setOnRefreshListener(this);
        // Tapping the empty or error layout clears the list back to error type 2, then reloads
        // both the list and the unread count.
        emptyView.setOnLayoutClickListener(view -> {
            onReset();
            onRefresh();
            AESAutoLogHelper.trackViewOnClick(view);
        });
        this.messageCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                try {
                    List<?> list = baseQuickAdapter.getData();
                    if (i >= 0 && i < list.size()) {
                        Object obj = list.get(i);
                        if (obj instanceof MessageCommonBean) {
                            // The bean is handed to onReadSingleFinish, which updates this row once
                            // the server confirms.
                            mIntPosition = i;
                            messageBean = (MessageCommonBean) obj;
                            // Only messages of type "2" whose status is not "1" trigger the read
                            // request. Other types, or rows already read, go straight to
                            // navigation.
                            if ("2".equalsIgnoreCase(messageBean.type)) {
                                if (!"1".equalsIgnoreCase(messageBean.status)) {
                                    // The clicked bean is captured in a final local because
                                    // messageBean is overwritten by the next tap before the reply
                                    // may arrive.
                                    final MessageCommonBean clicked = messageBean;
                                    MMessageData.readSingle(messageBean.id, new BaseMtopCallback<String>() {
                                        @Override
                                        public void onFinish(boolean success, String s, MMtop<String> mMtop, MtopException e) {
                                            onReadSingleFinish(clicked, s);
                                        }
                                    });
                                }
                            }
                            if (!TextUtils.isEmpty(messageBean.url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", messageBean.url);
                                Nav.from(MessageCenterActivity.this).withExtras(bundle).toUri("alimsf://webview");
                            } else {
                                showMessageDetail(messageBean);
                            }
                            Map<String, String> args = new HashMap<>();
                            args.put("c1", messageBean.title);
                            // Prefixing with "" turns a null URL into the text "null" in the
                            // tracking arguments.
                            args.put("c2", "" + messageBean.url);
                            AES.sendClickEvent("message_item_notification", args);
                        } else {
                            Log.w(TAG, "list item click error, not a MessageCommonBean Adapter");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * resetOrderParams runs before refresh so the list data is reset for the NOTIFICATION status
     * before loading. The empty view starts at error type 2 until the first result arrives.
     */
    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        if( msfThemeConfig!=null && !TextUtils.isEmpty(msfThemeConfig.themeColor)){
            mTvAllRead.setTextColor(Color.parseColor(msfThemeConfig.themeColor));
        }
        messageListData = new MessageListData();
        resetOrderParams(MessageCenterStatus.NOTIFICATION);
        this.messageCommonAdapter = new MessageCommonAdapter();
        messageCommonAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        emptyView = new EmptyLayout(this);
        messageCommonAdapter.setEmptyView(emptyView);
        emptyView.setErrorType(2);
        rvMain.setAdapter(messageCommonAdapter);
        messageListData.setListChangedCallback(this);
        messageListData.refresh();
        // status was just set to NOTIFICATION above, so the unread count is always requested here.
        if (status == MessageCenterStatus.NOTIFICATION) {
            MHomeData.loadMessageInfo(notificationUnreadCallback);//获取消息数量
        }
    }

    /**
     * Records the status used for the unread-count check and for messageCenterState, and resets
     * the list data to it.
     */
    public void resetOrderParams(MessageCenterStatus status) {
        this.status = status;
        messageListData.reset(status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Success needs s to parse as true, which Boolean.parseBoolean accepts case-insensitively. A
     * null reply, or any other text, shows the failure toast. The wait dialog is hidden in both
     * cases.
     */
    private final IMtopCallback<String> readAllCallback = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String s, MMtop<String> mMtop, MtopException e) {
            hideWaitDialog();
            boolean finish = false;
            if (s != null) {
                finish = Boolean.parseBoolean(s);
                if (finish) {
                    ToastUtil.showToast("全部已读成功");
                    makeAllRead();
                }
            }
            if (!finish) {
                ToastUtil.showToast("全部已读失败");
            }
        }
    };

    private void showAllReadDialog() {
        DialogBuilder.build(this)
                .setTitle("消息")
                .setMessage("确定已读所有消息吗?")
                .setOkTextColor(msfThemeConfig!= null ? msfThemeConfig.themeColor :"#00AAFF")
                .setOnOkClick(new Runnable() {
                    @Override
                    public void run() {
                        // The wait dialog opened here is closed by readAllCallback.
                        showWaitDialog();
                        MMessageData.readAll(readAllCallback);
                        AES.sendClickEvent("message_all_read");
                    }
                })
                .setOnCancelClick(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .confirm();
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (v == mTvAllRead) {
            showAllReadDialog();
        }
        // Every click is tracked, including clicks on views other than back and mark-all-read.
        AESAutoLogHelper.trackViewOnClick(v);
    }

    private void onReset() {
        if (emptyView != null) {
            emptyView.setErrorType(2);
        }
        if (messageCommonAdapter != null) {
            messageCommonAdapter.setNewInstance(null);
        }
    }

    /**
     * Pull-to-refresh entry point, also called after onReset. It reloads page one and, for the
     * notification status, the unread count.
     */
    @Override
    public void onRefresh() {
        messageListData.refresh();
        if (status == MessageCenterStatus.NOTIFICATION) {
            MHomeData.loadMessageInfo(notificationUnreadCallback);//获取消息数量
        }
    }


    @Override
    public void onLoadMore() {
        messageListData.loadNext();
    }

    /**
     * Called by MessageListData after each page. An empty list shows error type 3 and replaces the
     * adapter data. Otherwise it shows type 4 and applies a diff so existing rows are not rebuilt.
     * The load-more footer then ends when there is no next page, or completes so another page can
     * be requested.
     */
    @Override
    public void onChange() {
        if (srlMain.isRefreshing()) {
            srlMain.setRefreshing(false);
        }
        List<MessageCommonBean> list = messageListData.getList();
        if (list == null || list.size() == 0) {
            emptyView.setErrorType(3);
            messageCommonAdapter.setNewInstance(messageListData.getList());
        } else {
            emptyView.setErrorType(4);
            messageCommonAdapter.setDiffNewData(messageListData.getList());
        }
        if (!messageListData.hasMore()) {
            messageCommonAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            messageCommonAdapter.getLoadMoreModule().loadMoreComplete();
        }

    }

    /**
     * If nothing is shown yet, the full-screen error replaces the list, with the message, code and
     * trace id when an exception is given. If rows exist, only the load-more footer is marked
     * failed, so the rows already loaded stay visible.
     */
    @Override
    public void onFail(MtopException e, String traceId) {
        if (srlMain.isRefreshing()) {
            srlMain.setRefreshing(false);
        }
        if (messageCommonAdapter.getDefItemCount() == 0) {
            emptyView.setErrorType(1);
            if (e != null) {
                emptyView.setErrorMessage(e.getMessage(), e.getCode(), traceId);
            }
        } else {
            messageCommonAdapter.getLoadMoreModule().loadMoreFail();
        }
    }


    private final IMtopCallback<String> notificationUnreadCallback = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String data, MMtop<String> sender, MtopException e) {
            if (data != null) {
                // data must be a decimal integer string here. The state object is only touched
                // when the count differs from the last one seen.
                int nBadge = Integer.parseInt(data);
                if (mIntTotalNum != nBadge) {
                    mIntTotalNum = nBadge;
                    if (messageCenterState == null) {
                        messageCenterState = new MessageCenterState();
                    }
                    messageCenterState.num = mIntTotalNum;
                    messageCenterState.messageCenterStatus = status;
                }
            }
        }
    };

    /**
     * Copies the list with a JSON round trip so the status change is made on new objects rather
     * than on the beans that MessageListData and the adapter already hold. The diff then compares
     * the old rows with the read copies. The unread count is set to 0 even when the list is empty.
     */
    public void makeAllRead() {
        List<MessageCommonBean> list = messageListData.getList();
        if (list != null && list.size() > 0) {
            List<MessageCommonBean> allRead = JSONObject.parseArray(JSON.toJSONString(list), MessageCommonBean.class);
            for (MessageCommonBean item : allRead) {
                item.status = "1";
            }
            messageCommonAdapter.setDiffNewData(allRead);
        }
        mIntTotalNum = 0;
        if (messageCenterState == null) {
            messageCenterState = new MessageCenterState();
        }
        messageCenterState.num = mIntTotalNum;
        messageCenterState.messageCenterStatus = status;
    }

    /**
     * Runs when the single-read request returns. Nothing changes unless s parses as true and the
     * original bean is still in the adapter. Any exception while updating is silently dropped.
     */
    private void onReadSingleFinish(MessageCommonBean bean, String s) {
        hideWaitDialog();
        boolean finish = false;
        if (s != null) {
            finish = Boolean.parseBoolean(s);
            if (finish) {
                try {
                    List<MessageCommonBean> list = messageCommonAdapter.getData();
                    // bean is the message the request was sent for. A row removed since then is
                    // left alone.
                    int position = -1;
                    // Rows are matched by identity, not equals. If a refresh replaced the list
                    // before the reply arrived, no row matches, position stays -1 and nothing
                    // changes.
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k) == bean) {
                            position = k;
                            break;
                        }
                    }
                    if (position >= 0) {
                        bean.status = "1";
                        messageCommonAdapter.setData(position, bean);
                        // The count is decremented only while above zero, so it never drops below
                        // 0. When it is still -1 or 0, the state object is left as it was.
                        if (mIntTotalNum > 0) {
                            mIntTotalNum--;
                            if(messageCenterState == null){
                                messageCenterState = new MessageCenterState();
                            }
                            messageCenterState.num = mIntTotalNum;
                            messageCenterState.messageCenterStatus = status;
                        }
                    }
                } catch (Exception ee) {

                }
            }
        }
    }

    /**
     * Non-null while a detail dialog is showing, so only one is created at a time.
     */
    private MessageDetailDialog.Dialog messageDetailDialog = null;

    private void showMessageDetail(MessageCommonBean messageBean) {
        // A tap while a dialog is already shown does nothing. The reference is cleared only by the
        // OK action.
        if (messageDetailDialog == null) {
            messageDetailDialog = MessageDetailDialog.build(this)
                    .setTitle(messageBean.title)
                    .setMessage(messageBean.content)
                    .setOnOkClick(() -> {
                        messageDetailDialog = null;
                    });
            messageDetailDialog.confirm();
        }
    }

    /**
     * Page name reported to AES tracking. No page properties or referring page are reported.
     */
    @Override
    public String getPageName() {
        return "Message";
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }
}
