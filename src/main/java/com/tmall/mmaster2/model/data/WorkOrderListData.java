/*
 * Keeps a paged list of work orders fetched from a remote mtop API, storing each loaded page under
 * its page number and joining the pages in order for display. Callers reset the query (statuses,
 * page size, keyword) and then call loadNext, which requests page maxPageIndex + 1. The callback
 * parses the response on a background thread and notifies the listener on the UI thread. Each
 * reset bumps a version counter, so responses from an older query are dropped. After markExpired
 * names a changed order, updateByChanged reloads that order's page and every later loaded page,
 * and the listener fires once all of those pages are back.
 */
package com.tmall.mmaster2.model.data;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.JSONHelper;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/////////////////////////////////////
//      工单数据管理     data model    //
////////////////////////////////////

public class WorkOrderListData {

	// 默认查询条件下的分页大小
	private static final int DEFAULT_PAGE_SIZE = 10;
	// 今日工作模式下的分页大小
	private static final int DEFAULT_TODAY_PAGE_SIZE = 100;

	// 已加载的最大页码
	private int maxPageIndex = 0;

	/**
	 * Taken from totalCount, and only when page 1 is parsed.
	 */
	private int total = 0;
	/**
	 * Set from page 1, then lowered to maxPageIndex when a page returns fewer than pageSize items.
	 */
	private int totalPage = 0;
	private int pageSize;
	/**
	 * Item count from the last parsed response or from setList.
	 */
	private int dataCount = 0;
	/**
	 * Set by markExpired, then read and cleared by updateByChanged.
	 */
	private String changedTaskId;
	private boolean useCache = false;
	private String searchKeyword;
	/**
	 * List mode calls queryList and sends only one status; search mode calls search and sends all
	 * statuses joined by commas.
	 */
	private int dataMode = LIST_DATA_MODE_LIST;
    private String deadLineDateEnd;

    public static final int LIST_DATA_MODE_LIST = 0;
	public static final int LIST_DATA_MODE_SEARCH = 1;



    public interface IListChanged {
		void onChange();
		void onFail(MtopException e, String traceId);
	}

	/**
	 * Keyed by page index; SparseArray keeps its keys sorted, so getList concatenates the pages in
	 * page order.
	 */
	private final SparseArray<List<WorkOrder>> orders;
	/**
	 * Pages being reloaded after a change; the change notification waits until this set is empty.
	 */
	private final HashSet<Integer> expiredPages;
	/**
	 * Each request captures this value, and reset increments it, so callbacks carrying an older
	 * value are discarded; it is volatile because the callback reads it outside the lock.
	 */
	private volatile int paramsVersion = 0;
	private IListChanged mChangedCallback;
	private static final String TAG = "WorkOrderList";

	/**
	 * Stays false until page 1 is parsed, which makes hasMore true so the first load can go out.
	 */
	private boolean hasRequest = false;
	private final List<WorkOrderStatus> statusList = new ArrayList<>();


	public WorkOrderListData(List<WorkOrderStatus> statusList, int pageSize) {
		if (statusList != null) {
			this.statusList.addAll(statusList);
		}
		this.pageSize = pageSize;
		maxPageIndex = 0;
		orders = new SparseArray<>();
		expiredPages = new HashSet<>();
	}

	public WorkOrderListData(WorkOrderStatus status, int pageSize) {
		// The cast selects the list constructor; a null list leaves statusList empty before the
		// single status is added.
		this((List<WorkOrderStatus>) null, pageSize);
		if (status != null) {
			statusList.add(status);
		}
	}

	public WorkOrderListData(WorkOrderStatus status) {
		this(status, DEFAULT_PAGE_SIZE);
	}

	public WorkOrderListData() {
		this((WorkOrderStatus) null, DEFAULT_PAGE_SIZE);
	}

	public void reset() {
		reset((WorkOrderStatus) null);
	}

	public void reset(String keyWord) {
		// Only this overload sets searchKeyword; the other resets leave searchKeyword and
		// deadLineDateEnd as they were.
		reset();
		this.searchKeyword = keyWord;
	}

	public void reset(WorkOrderStatus status) {
		reset(status, DEFAULT_PAGE_SIZE);
	}


    public void resetToday(WorkOrderStatus status) {
        reset(status, DEFAULT_TODAY_PAGE_SIZE);
    }

    public void resetToday(List<WorkOrderStatus> statusList) {
        reset(statusList, DEFAULT_TODAY_PAGE_SIZE);
    }

    public synchronized void reset(WorkOrderStatus status, int pageSize) {
		List<WorkOrderStatus> statusList = new ArrayList<>();
		if (status != null) {
			statusList.add(status);
		}
		reset(statusList, pageSize);
	}

	public synchronized void reset(List<WorkOrderStatus> statusList, int pageSize) {
		orders.clear();
		expiredPages.clear();
		// refresh passes this.statusList itself; clearing it before addAll would empty it, so the
		// copy is skipped when both are the same list.
		if (statusList != this.statusList) {
			this.statusList.clear();
			this.statusList.addAll(statusList);
		}
		this.pageSize = pageSize;
		maxPageIndex = 0;
		total = 0;
		totalPage = 0;
		dataCount = 0;
		// Invalidates every request still in flight.
		paramsVersion++;
		hasRequest = false;
	}

	public void useCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setListChangedCallback(IListChanged mChangedCallback) {
		this.mChangedCallback = mChangedCallback;
	}

	public void setDataMode(int mode){
        this.dataMode = mode;
    }

    public int getDataMode(){
        return dataMode;
    }

    private void performChanged() {
		if (mChangedCallback != null) {
			// Results are parsed on a background thread, so the listener is posted to the UI
			// thread.
			Async.runOnUiThread(() -> mChangedCallback.onChange());
		}
	}

	private void performFail(MtopException e, String traceID) {
		if (mChangedCallback != null) {
			Async.runOnUiThread(() -> mChangedCallback.onFail(e, traceID));
		}
	}


	public synchronized List<WorkOrder> getList() {
		List<WorkOrder> ret = new ArrayList<>();
		for (int i = 0; i < orders.size(); i++) {
			int key = orders.keyAt(i);
			ret.addAll(orders.get(key));
		}
		return ret;
	}

	/**
	 * 将给定列表作为第1页数据
	 */
	public void setList(List<WorkOrder> list) {
		// Replaces page 1 but leaves maxPageIndex, totalPage and hasRequest unchanged.
		orders.put(1, list);
		dataCount = list.size();
	}

	public boolean hasMore() {
		// For example, with totalPage 3 and maxPageIndex 3 this returns false once page 1 has been
		// parsed.
		return !hasRequest || (maxPageIndex < totalPage);
	}

	public boolean hasRequest() {
		return hasRequest;
	}

	public void refresh() {
		// Keeps the current statuses and page size but drops all loaded pages.
		reset(statusList, pageSize);
		loadNext();
	}

	public void refreshToday(String deadLineDateEnd) {
	    this.deadLineDateEnd = deadLineDateEnd;
        // Today mode reloads with a page size of 100 and sends the deadline with every later
        // request.
        resetToday(statusList);
        loadNext();
	}

	public synchronized boolean loadNext() {
		if (hasMore()) {
			// maxPageIndex advances only when a page with data is parsed, so a second call before
			// the response arrives asks for the same page again.
			loadListData(maxPageIndex + 1);
			return true;
		}
		return false;
	}

	private synchronized void parseResult(JSONObject json, int pageIndex) {
		int totalCount = json.getIntValue("totalCount");
		int totalPageCount = json.getIntValue("totalPageCount");
		if (pageIndex == 1) {
			total = totalCount;
			// A zero totalPageCount keeps the earlier totalPage.
			totalPage = totalPageCount == 0 ? totalPage : totalPageCount;
			hasRequest = true;
		}
		dataCount = json.getIntValue("dataCount");
		// A short page ends paging. With pageSize 10, loading page 3 when maxPageIndex is 2 and
		// getting 4 items sets totalPage to 2; maxPageIndex then becomes 3, so hasMore turns
		// false.
		if (dataCount < pageSize) totalPage = maxPageIndex;
		// Old content is dropped first, so a reloaded page that comes back empty disappears from
		// the list.
		orders.remove(pageIndex);
		if (dataCount > 0) {
			List<WorkOrder> list = new ArrayList<>();
			orders.put(pageIndex, list);
			JSONArray arr = json.getJSONArray("dataList");
			for (int i = 0; i < arr.size(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				WorkOrder order = new WorkOrder(obj);
				// Records which page the order came from, so updateByChanged knows where to start
				// reloading.
				order.pageIndex = pageIndex; // 游标赋值
				list.add(order);
			}
			if (pageIndex > maxPageIndex) {
				maxPageIndex = pageIndex;
			}
		}
		expiredPages.remove(pageIndex);
		// 全部刷新完成后再通知刷新页面
		if (expiredPages.size() == 0) {
			performChanged();
		}
	}

	private synchronized void releaseExpired(int index, int version) {
		// A failed or unparsable response still clears its page from the expired set, so the
		// notification is not held back. The version check keeps stale requests away from a set
		// that reset has emptied. On ordinary loads remove returns false and nothing fires.
		if (version == paramsVersion && expiredPages.remove(index) && expiredPages.isEmpty()) {
			performChanged();
		}
	}

	private void reloadPage(int pageIndex) {
		loadListData(pageIndex);
	}

	public void markExpired(String taskId) {
		this.changedTaskId = taskId;
	}

	public synchronized boolean updateByChanged() {
		String changedTaskId = this.changedTaskId;
		this.changedTaskId = null;
		// An empty id or an id not found in the loaded pages reloads nothing and returns false.
		if (TextUtils.isEmpty(changedTaskId)) {
			Log.w(TAG, "nothing changed!");
			return false;
		} else {
			WorkOrder order = findOrderById(changedTaskId);
			if (order == null) {
				Log.e(TAG, "work order not found:" + changedTaskId);
				return false;
			} else {
				int startPage = order.pageIndex;
				for (int i = 0; i < orders.size(); i++) {
					int index = orders.keyAt(i);
					// All pages are added while the lock is held, and parsing needs the same lock,
					// so no response can empty the set before the loop ends.
					if (index >= startPage) {
						expiredPages.add(index);
						reloadPage(index);
					}
				}
				return true;
			}
		}
	}

	public WorkOrder findOrderById(String taskId) {
		if (TextUtils.isEmpty(taskId)) {
			return null;
		}
		for (int i = 0; i < orders.size(); i++) {
			int key = orders.keyAt(i);
			List<WorkOrder> list = orders.get(key);
			for (WorkOrder order : list) {
				if (taskId.equals(order.identifyTaskId)) {
					return order;
				}
			}
		}
		return null;
	}

	private void loadListData(int pageIndex) {
		if (dataMode == LIST_DATA_MODE_LIST && statusList == null) {
			Log.e(TAG, "must specify order status!");
			return;
		}
		String api = dataMode == LIST_DATA_MODE_LIST ?
				"mtop.supplychain.msf.identifyTask.queryList" :
				"mtop.supplychain.msf.identifytask.search";
		MMtop<MtopResultPojo<String>> mtop = new MMtop<>();
		mtop.api(api)
				.needEcode(true)
				.needSession(true)
				.useCache(useCache)
				.data("pageSize", pageSize)
				.data("currentPage", pageIndex)
				.setResultType(new TypeReference<MtopResultPojo<String>>() {
				}.getType());
		// In list mode only the first status is sent; in search mode two statuses become their
		// codes joined by a comma.
		if (statusList != null && statusList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			if (dataMode == LIST_DATA_MODE_LIST) {
				if (statusList.size() > 1) {
					Log.e(TAG, "params error! list mode can only on status! now use first status in list");
                }
                sb = new StringBuilder(statusList.get(0).status());
			} else {
                for (WorkOrderStatus status : statusList) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(status.status());
                }
            }
			mtop.data("statusCode", sb);
		}
		if (!TextUtils.isEmpty(searchKeyword)) {
			mtop.data("keyword", searchKeyword);
		}
        if (!TextUtils.isEmpty(deadLineDateEnd)) {
		    mtop.data("deadLineDateEnd", deadLineDateEnd);
        }
		// The callback carries the page number and the current version, so it can check the
		// version when the response arrives.
		mtop.request(new OrderListMtopCallback(this, pageIndex, paramsVersion));
	}
	public int getDataCount() {
		return dataCount;
	}

	private static class OrderListMtopCallback
			extends BaseMtopCallback<MtopResultPojo<String>> {

		private int index, version;
		private WorkOrderListData listData;

		public OrderListMtopCallback(WorkOrderListData data, int pageIndex, int version) {
			this.index = pageIndex;
			this.version = version;
			this.listData = data;
		}

		@Override
		public void onFinish(boolean success, MtopResultPojo<String> response,
							 MMtop<MtopResultPojo<String>> req, MtopException exception) {
			if (success) {
				// This early check skips parsing a stale response; the check is repeated under the
				// lock because a reset can happen while parsing is queued.
				if (version != listData.paramsVersion) {
					Log.w(TAG, "params version changed, ignore callback!");
				} else {
					String result = response.getResult();
					Async.runOnBgThread(() -> {
						JSONObject json = JSONHelper.parseJSONObject(result);
						if (json != null) {
							synchronized (listData) {
								if (version == listData.paramsVersion) {
									listData.parseResult(json, index);
								} else {
									Log.w(TAG, "params version changed, ignore callback!");
								}
							}
						} else {
							Log.e(TAG, "parse Result fail, json is null");
							listData.releaseExpired(index, version);
						}
					});
				}
			} else {
				// 关键日志不要忽略
				Log.e(TAG, "request work order fail!");
				// On failure the page is released from the expired set before the listener gets
				// the exception and the request's trace id.
				if (exception != null) {
					exception.printStackTrace();
				}
				listData.releaseExpired(index, version);
				listData.performFail(exception, req.getTraceId());
			}
		}
	}

	// for RecyclerView
	public static class BaseWorkOrderDiffCallback extends DiffUtil.ItemCallback<WorkOrder> {
		@Override
		public boolean areItemsTheSame(WorkOrder oldItem, WorkOrder newItem) {
			// Items match by equals; their displayed content is compared separately by
			// areContentTheSame.
			return oldItem.equals(newItem);
		}

		@Override
		public boolean areContentsTheSame(WorkOrder oldItem, WorkOrder newItem) {
			return oldItem.areContentTheSame(newItem);
		}
	}

}
