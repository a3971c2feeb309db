/*
 * Shows one message-center list, either announcements or notifications as chosen by status, in a
 * swipe-to-refresh RecyclerView fed by MessageListData, which reports back through onChange or
 * onFail after refresh or loadNext. Clicking an item opens its url or a detail dialog, and an
 * unread item of type "2" also gets a single-read request whose result marks the bean and lowers
 * the unread count. The unread count lives in mIntTotalNum and is published to the activity-scoped
 * MessageCenterViewModel through select. status comes from resetOrderParams or, after view
 * recreation, from the arguments bundle written in onDestroyView and onSaveInstanceState.
 */
package com.tmall.mmaster2.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.aes.AES;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.taobao.android.nav.Nav;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.adapter.MessageCommonAdapter;
import com.tmall.mmaster2.databinding.FragmentCommonMessageBinding;
import com.tmall.mmaster2.dialog.MessageDetailDialog;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.data.MessageListData;
import com.tmall.mmaster2.model.message.MMessageData;
import com.tmall.mmaster2.model.message.MessageCenterState;
import com.tmall.mmaster2.model.message.MessageCenterStatus;
import com.tmall.mmaster2.model.message.MessageCenterViewModel;
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.widget.EmptyLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDivider;

import java.util.List;

/**
 * 消息中心通用Fragment
 */
public class MessageCommonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    MessageListData.IListChanged, OnLoadMoreListener{

    private static final String TAG = "MessageCommonMain";

    /**
     * Obtained from requireActivity(), so this ViewModel instance is shared at activity scope
     * rather than owned by the fragment.
     */
    private MessageCenterViewModel messageCenterViewModel;
    /**
     * One state object is reused for every select call and is created lazily wherever the count is
     * published.
     */
    private MessageCenterState messageCenterState;

    private SwipeRefreshLayout srlMain;
    protected RecyclerView rvMain;
    protected EmptyLayout emptyView;
    /**
     * Null until resetOrderParams or restoreState sets it; initData and onRefresh skip the unread
     * query unless it is NOTIFICATION.
     */
    private MessageCenterStatus status;

    /**
     * The last bundle built by saveState, which is also stored in the arguments under
     * "savedViewState".
     */
    private Bundle saveState;

    private MessageCommonAdapter messageCommonAdapter;

    /**
     * -1 means no count has arrived yet, so the first unread response always differs and is
     * published unless it is -1 itself.
     */
    private int mIntTotalNum = -1;
    /**
     * Index and bean of the last clicked item. readSingleCallback applies its result to the item
     * its request was sent for.
     */
    private int mIntPosition;
    private MessageCommonBean messageBean;

    /**
     * Shared handler for single-read responses; the per-click wrapper sets messageBean to the
     * clicked bean before calling it. A null body or any body that does not parse as true counts
     * as failure.
     */
    private final IMtopCallback<String> readSingleCallback = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String bean, MMtop<String> mtop, MtopException error) {
            hideWaitDialog();
            boolean result = false;
            if (bean != null) {
                // Boolean.parseBoolean is true only for "true" in any case; for example "1" gives
                // false and leads to the error event.
                result = Boolean.parseBoolean(bean);
                if (result) {
                    // An exception during the local update is swallowed, and because result is
                    // already true, no error event is sent for it.
                    try {
                        //更新本地条目已读状态
                        List<MessageCommonBean> list = messageCommonAdapter.getData();
                        // The list may have been refreshed since the click, so the bean is looked
                        // up again by identity before writing.
                        mIntPosition = -1;
                        // Matches by identity (==), so after a refresh that created new bean
                        // objects the index stays -1 and nothing is written.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) == messageBean) {
                                mIntPosition = i;
                                break;
                            }
                        }
                        if (mIntPosition >= 0 && mIntPosition < list.size()) {
                            // "1" is the same status value that makeAllRead writes and that
                            // onItemClick checks before sending a read request.
                            messageBean.status = "1";
                            messageCommonAdapter.setData(mIntPosition, messageBean);
                            // The count is lowered only while positive: 3 becomes 2 and is
                            // published, but at 0 or at the unknown value -1 nothing is published.
                            if (mIntTotalNum > 0) {
                                //更新本地总数和缓存
                                mIntTotalNum--;
                                if (messageCenterState == null) {
                                    messageCenterState = new MessageCenterState();
                                }
                                messageCenterState.num = mIntTotalNum;
                                messageCenterState.messageCenterStatus = status;
                                messageCenterViewModel.select(messageCenterState);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Reached for a null body or a false parse, not for an exception in the local update
            // above.
            if (!result) {
                AES.sendEvent("Actions_NotificationSingleRead_Error", "EXP");
            }
        }
    };

    /**
     * 获取通知未读数，变化时更新本地缓存
     */
    private final IMtopCallback<String> notificationUnreadCallback = new BaseMtopCallback<String>(){
        @Override
        public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
            // data is the unread count as a decimal string; for example "5" sets mIntTotalNum to
            // 5.
            if (data != null) {
                int num = Integer.parseInt(data);
                // Publishes only on change: if mIntTotalNum is already 5 and the response is "5",
                // the ViewModel is not touched.
                if (mIntTotalNum != num) {
                    mIntTotalNum = num;
                    //更新本地缓存数据
                    if (messageCenterState == null) {
                        messageCenterState = new MessageCenterState();
                    }
                    messageCenterState.num = mIntTotalNum;
                    messageCenterState.messageCenterStatus = status;
                    messageCenterViewModel.select(messageCenterState);
                }
            }
        }
    };

    /**
     * Owns paging and the loaded list; initData registers this fragment as its IListChanged
     * callback.
     */
    private MessageListData messageListData = new MessageListData();

    /**
     * Sets which list this fragment shows and points the data source at it. It must run before
     * onViewCreated, unless restoreState recovers status, so that the first refresh and unread
     * query use it.
     */
    public void resetOrderParams(MessageCenterStatus status) {
        this.status = status;
        messageListData.reset(status);
    }

    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    protected FragmentCommonMessageBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView this=" + this);

        binding = FragmentCommonMessageBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before initData so that a status recovered from the arguments is in place for the
        // first refresh.
        restoreStateFromArguments();
        messageCenterViewModel = new ViewModelProvider(requireActivity()).get(MessageCenterViewModel.class);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srlMain = binding.srlMain;
        rvMain = binding.rvMain;
        rvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvMain.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.VERTICAL,
                DensityUtils.dip2px(getActivity(),1.0F), ContextCompat.getColor(getContext(),R.color.mui_c6)));
    }

    private void initData() {
        messageCommonAdapter = new MessageCommonAdapter();
        // Scrolling to the end triggers onLoadMore, which asks the data source for the next page.
        messageCommonAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        emptyView = new EmptyLayout(getContext());
        messageCommonAdapter.setEmptyView(emptyView);
        // Error type 2 is set before the first load and again by onReset; onChange later switches
        // it to 3 or 4, and onFail to 1.
        emptyView.setErrorType(2);
        rvMain.setAdapter(messageCommonAdapter);

        // The callback is registered before refresh so the first result reaches onChange or
        // onFail.
        messageListData.setListChangedCallback(this);
        messageListData.refresh();

        if (status == MessageCenterStatus.NOTIFICATION) {
            MHomeData.loadMessageInfo(notificationUnreadCallback);
        }
    }

    private void initListener() {
        srlMain.setOnRefreshListener(this);
        // Tapping the empty view clears the adapter, restores error type 2, then reloads exactly
        // as a pull-to-refresh does.
        emptyView.setOnLayoutClickListener(view -> {
            onReset();
            onRefresh();
        });
        messageCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Any exception while handling a click is printed and the click is dropped.
                try {
                    List<?> list = adapter.getData();
                    if (position >= 0 && position < list.size()) {
                        Object entity = list.get(position);
                        if (!(entity instanceof MessageCommonBean)) {
                            Log.w(TAG, "list item click error, not a MessageCommonBean Adapter");
                            return;
                        }

                        // Recorded for readSingleCallback, which applies the read result to this
                        // bean.
                        mIntPosition = position;
                        messageBean = (MessageCommonBean) entity;

                        // For example, type "2" with status "0" sends the request, and status "1"
                        // does not. Opening the item below happens either way, without waiting for
                        // the response.
                        if ("2".equalsIgnoreCase(messageBean.type) && !"1".equalsIgnoreCase(messageBean.status)) {
                            //通知 单条已读
                            final MessageCommonBean clickedBean = messageBean;
                            MMessageData.readSingle(messageBean.id, new BaseMtopCallback<String>() {
                                @Override
                                public void onFinish(boolean success, String bean, MMtop<String> mtop, MtopException error) {
                                    // Each response applies to the item it was sent for.
                                    messageBean = clickedBean;
                                    readSingleCallback.onFinish(success, bean, mtop, error);
                                }
                            });
                        }

                        // A non-empty url opens the webview route with the url in its extras;
                        // otherwise the title and content are shown in a dialog.
                        if (!TextUtils.isEmpty(messageBean.url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", messageBean.url);
                            Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                        } else {
                            showMessageDetail(messageBean);
                        }
                        // The click event name depends on whether this list is announcements; any
                        // status other than ANNOUNCEMENT reports a notification click.
                        if (status.equals(MessageCenterStatus.ANNOUNCEMENT)) {
                            sendClickEvent("message_item_announcement",null);
                        } else{
                            sendClickEvent("message_item_notification",null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The null checks allow this to run before initData has created the views and adapter.
     */
    private void onReset() {
        if (emptyView != null) {
            emptyView.setErrorType(2);
        }
        if (messageCommonAdapter != null) {
            messageCommonAdapter.setNewInstance(null);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped later, in onChange or onFail, rather than here.
        messageListData.refresh();

        if (status == MessageCenterStatus.NOTIFICATION) {
            MHomeData.loadMessageInfo(notificationUnreadCallback);
        }
    }

    @Override
    public void onLoadMore() {
        messageListData.loadNext();
    }

    /**
     * Called by MessageListData after a load succeeds. It stops the spinner, replaces or diffs the
     * adapter data, and ends or completes load-more based on hasMore.
     */
    @Override
    public void onChange() {
        if (srlMain.isRefreshing()) {
            srlMain.setRefreshing(false);
        }
        List<MessageCommonBean> list = messageListData.getList();
        if (list == null || list.size() == 0) {
            emptyView.setErrorType(3);
            // An empty list replaces the adapter content outright with setNewInstance, while a
            // non-empty one goes through setDiffNewData so unchanged rows are kept.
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
     * If nothing is shown yet, the empty view displays error type 1 with the message, code and
     * fall text. Otherwise only the load-more footer reports failure and the loaded items stay.
     */
    @Override
    public void onFail(MtopException error, String fall) {
        if (srlMain.isRefreshing()) {
            srlMain.setRefreshing(false);
        }
        if (messageCommonAdapter.getDefItemCount() == 0) {
            emptyView.setErrorType(1);
            if (error != null) {
                emptyView.setErrorMessage(error.getMessage(), error.getCode(), fall);
            }
        } else {
            messageCommonAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Marks the displayed items read on screen only, with no request made in this method, then
     * publishes a count of 0.
     */
    public void makeAllRead() {
        List<MessageCommonBean> list = messageListData.getList();
        if (list != null) {
            // When the list is null or empty the adapter is left as is, but the count is still
            // reset and published.
            if (list.size() > 0) {
                // The JSON round trip yields new bean objects, so MessageListData's own beans keep
                // their status and setDiffNewData sees changed items to redraw.
                String json = JSON.toJSONString(list);
                List<MessageCommonBean> listData = JSONObject.parseArray(json, MessageCommonBean.class);
                for (MessageCommonBean bean : listData) {
                    bean.status = "1";
                }
                messageCommonAdapter.setDiffNewData(listData);
            }
        }

        mIntTotalNum = 0;
        if (messageCenterState == null) {
            messageCenterState = new MessageCenterState();
        }
        messageCenterState.num = mIntTotalNum;
        messageCenterState.messageCenterStatus = status;
        messageCenterViewModel.select(messageCenterState);
    }

    /**
     * Non-null while a detail dialog is open, which blocks a second dialog; only the OK callback
     * clears it.
     */
    private MessageDetailDialog.Dialog messageDetailDialog = null;
    private void showMessageDetail(MessageCommonBean bean) {
        if (messageDetailDialog == null) {
            messageDetailDialog = MessageDetailDialog.build(getActivity())
                    .setTitle(bean.title)
                    .setMessage(bean.content)
                    .setOnOkClick(()->{
                        messageDetailDialog = null;
                    });
            messageDetailDialog.confirm();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;

        // Writes status into the arguments so a recreated view of this same fragment instance can
        // recover it in restoreStateFromArguments.
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");

        saveStateToArguments();
    }

    /**
     * If the fragment has no arguments, the bundle is kept only in the saveState field.
     */
    private void saveStateToArguments() {
        saveState = saveState();
        if (getArguments() != null)
            getArguments().putBundle("savedViewState", saveState);
    }

    /**
     * Returns true only when a saved bundle was found and restoreState was run on it.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            saveState = b.getBundle("savedViewState");
            if (saveState != null) {
                restoreState();
                return true;
            }
        }

        return false;
    }

    /**
     * Stores status as its url and desc strings; if status is null, the bundle is empty.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();

        if (status != null) {
            state.putString("url", status.url());
            state.putString("desc", status.desc());
        }

        return state;
    }

    /**
     * Fills status only if it is still null and both strings are non-empty. The announcement query
     * API url maps to ANNOUNCEMENT, any other url maps to NOTIFICATION, and the data source is
     * reset to match.
     */
    private void restoreState() {
        if (saveState != null) {
            String url = saveState.getString("url");
            String desc = saveState.getString("desc");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(desc)) {
                if (status == null) {

                    if (url.equals("mtop.supplychain.msf.service.query.announcement.message"))
                        status = MessageCenterStatus.ANNOUNCEMENT;
                    else
                        status = MessageCenterStatus.NOTIFICATION;

                    messageListData.reset(status);
                }
            }
        }

    }

}
