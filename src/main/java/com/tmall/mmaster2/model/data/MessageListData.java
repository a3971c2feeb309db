/*
 * Pages through a message-center list over MTOP and keeps each returned page in a SparseArray
 * keyed by page number; getList flattens the pages in key order. loadNext requests the page after
 * maxPageIndex. The callback checks paramsVersion, parses the response on a background thread and
 * stores the page through parseResult, which updates hasMore and notifies the listener on the UI
 * thread. reset clears the pages and bumps paramsVersion, so responses to earlier requests are
 * dropped. refresh is reset followed by loadNext.
 */
package com.tmall.mmaster2.model.data;

import android.util.SparseArray;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.JSONHelper;
import com.tmall.mmaster2.model.message.MessageCenterStatus;
import com.tmall.mmaster2.model.message.MessageCommonBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListData {
    private static final String TAG = "MessageListData";

    /**
     * Both methods are posted to the UI thread by performChanged and performFail.
     */
    public interface IListChanged {
        void onChange();
        void onFail(MtopException exception, String traceId);
    }

    private final static int DEFAULT_PAGE_SIZE = 10;
    private IListChanged mChangedCallback;
    private final SparseArray<List<MessageCommonBean>> orders;
    private MessageCenterStatus status;
    private int pageSize;
    private int maxPageIndex = 0;
    /**
     * Incremented on each reset. Each request captures this value, and any response whose captured
     * value differs is discarded. It is volatile so that the callback's first check, made outside
     * the lock, sees the latest value.
     */
    private volatile int paramsVersion = 0;
    /**
     * Set once page 1 has been parsed. Until then, hasMore() reports true whatever the hasMore
     * flag says.
     */
    private boolean hasRequest = false;
    private boolean hasMore = true;

    public MessageListData(MessageCenterStatus status, int pageSize) {
        this.status = status;
        this.pageSize = pageSize;
        this.maxPageIndex = 0;
        orders = new SparseArray<>();
    }

    public MessageListData() {
        this(null, DEFAULT_PAGE_SIZE);
    }

    public MessageListData(MessageCenterStatus status) {
        this(status, DEFAULT_PAGE_SIZE);
    }

    public synchronized void reset(MessageCenterStatus status) {
        reset(status, DEFAULT_PAGE_SIZE);
    }

    /**
     * Requests already in flight are not cancelled; bumping paramsVersion makes their results be
     * ignored instead.
     */
    public synchronized void reset(MessageCenterStatus status, int pageSize) {
        orders.clear();
        this.status = status;
        this.pageSize = pageSize;
        this.maxPageIndex = 0;
        this.paramsVersion++;
        hasRequest = false;
        hasMore = true;
    }

    public void setListChangedCallback(IListChanged callback) {
        this.mChangedCallback = callback;
    }

    /**
     * Does nothing without a listener. Otherwise it posts onChange to the UI thread, because
     * parseResult runs on a background thread.
     */
    private void performChanged() {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> {
                mChangedCallback.onChange();
            });
        }
    }

    private void performFail(MtopException exception, String traceId){
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> {
                mChangedCallback.onFail(exception, traceId);
            });
        }
    }

    /**
     * SparseArray keeps its keys sorted, so items come out in ascending page order. A new list is
     * built on each call, and it is empty before any page has loaded.
     */
    public List<MessageCommonBean> getList() {
        List<MessageCommonBean> list = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            int key = orders.keyAt(i);
            list.addAll(orders.get(key));
        }
        return list;
    }

    /**
     * Returns true before the first page arrives, so loadNext can start at page 1. After that it
     * follows the hasMore flag set by parseResult.
     */
    public boolean hasMore() {
        return !hasRequest || hasMore;
    }

    /**
     * The request uses the current status and the default page size, because reset(status) does
     * not keep a custom pageSize.
     */
    public void refresh() {
        reset(this.status);
        loadNext();
    }

    /**
     * After pages 1 and 2 have loaded, maxPageIndex is 2, so page 3 is requested. maxPageIndex
     * only moves when a response is parsed, so two calls made before a response both request the
     * same page.
     */
    public synchronized boolean loadNext() {
        if (hasMore()) {
            this.loadListData(maxPageIndex + 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * With pageSize 10, a page of 10 items keeps hasMore true. A page of 7 items, or an empty or
     * missing result array, sets hasMore to false. The page's old entry is removed first, so a
     * refetched page replaces its earlier copy instead of being duplicated, and an empty page
     * leaves no entry.
     */
    private synchronized void parseResult(JSONObject json, int currentPage) {
        // Only page 1 marks the list as requested, which makes hasMore() start following the
        // hasMore flag.
        if (currentPage == 1) {
            hasRequest = true;
        }
        maxPageIndex = currentPage;
        JSONArray array = json.getJSONObject("data").getJSONArray("result");
        orders.remove(currentPage);
        if (array != null && array.size() > 0) {
            hasMore = true;
            List<MessageCommonBean> beans = new ArrayList<>();
            orders.put(currentPage, beans);
            for (int i = 0; i < array.size(); i ++) {
                MessageCommonBean bean = JSONHelper.parse(JSONObject.toJSONString(array.getJSONObject(i)), MessageCommonBean.class);
                // Tags each bean with the page it came from.
                bean.pageIndex = currentPage;
                beans.add(bean);
            }

            if (array.size() < this.pageSize) {
                hasMore = false;
            }
        } else {
            hasMore = false;
        }
        performChanged();
    }

    private void loadListData(int pageIndex) {
        // Without a status there is no API to call, so the request is skipped and no listener
        // method fires.
        if(status == null){
            Log.e(TAG, "must specify order status!");
            return;
        }
        // Passes the current paramsVersion into the callback so that a response arriving after a
        // reset can be recognised as stale.
        new MMtop<String>()
            .api(status.url())
            .needEcode(true)
            .needSession(true)
            .data("page", true)
            .data("pageSize", pageSize)
            .data("pageNum", pageIndex)
            .request(new MessageListMtopCallback(this, pageIndex, this.paramsVersion));
    }

    /**
     * Static nested callback that holds explicit references to the list, the requested page and
     * the version captured when the request was made.
     */
    private static class MessageListMtopCallback extends BaseMtopCallback<String> {
        private int index;
        private int version;
        private MessageListData listData;
        public MessageListMtopCallback(MessageListData listData, int index, int paramsVersion) {
            this.index = index;
            this.version = paramsVersion;
            this.listData = listData;
        }

        @Override
        public void onFinish(boolean success, String content, MMtop<String> mmtop, MtopException e) {
            // Failures reach the listener without a version check, so a failure from a request
            // started before a reset still triggers onFail.
            if (!success) {
                Log.e(TAG, "request work order fail!");
                if(e != null){
                    e.printStackTrace();
                }
                listData.performFail(e, mmtop.getTraceId());
                return;
            }

            // Stale responses are dropped before parsing. The check is repeated under the lock
            // because a reset can run while the JSON is being parsed.
            if (version != listData.paramsVersion) {
                Log.w(TAG, "params version changed, ignore callback!");
                return;
            }

            // Parsing runs off the UI thread. If the content does not parse to JSON, only a log
            // entry is written and the listener is not called.
            Async.runOnBgThread(()->{
                JSONObject json = JSONHelper.parseJSONObject(content);
                if(json != null){
                    synchronized (listData) {
                        if (version != listData.paramsVersion) {
                            Log.w(TAG, "params version changed, ignore callback!");
                            return;
                        }
                        listData.parseResult(json, index);
                    }
                }else{
                    Log.e(TAG, "parse Result fail, json is null");
                }
            });

        }
    }

    /**
     * Diff判断规则：
     * 按id和status判断Item是否相同
     */
    public static class BaseMessageDiffCallback extends DiffUtil.ItemCallback<MessageCommonBean> {

        /**
         * Both identity and content use MessageCommonBean.equals, which compares id and status. A
         * status change therefore makes DiffUtil treat the entry as a different item, not a
         * content change.
         */
        @Override
        public boolean areItemsTheSame(MessageCommonBean oldItem, MessageCommonBean newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(MessageCommonBean oldItem, MessageCommonBean newItem) {
            return areItemsTheSame(oldItem, newItem);
        }
    }

}
