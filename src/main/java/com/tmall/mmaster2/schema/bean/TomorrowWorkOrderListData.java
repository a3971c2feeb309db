/*
 * The tomorrow list beside a today list: the same order query as SchemaWorkOrderListData, which
 * it hands every call to, with its own listener, so that one screen can hear both lists apart.
 */
package com.tmall.mmaster2.schema.bean;

import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.util.List;

public class TomorrowWorkOrderListData {

    /**
     * A private instance, so its pages, version counter and listener stay apart from any today
     * list.
     */
    private final SchemaWorkOrderListData listData = new SchemaWorkOrderListData();

    public void init(String pageCode, String jsContent) {
        listData.init(pageCode, jsContent);
    }

    public void setListChangedCallback(ITListChanged callback) {
        // A null callback clears the inner listener. onForceRefresh is not forwarded, so the inner
        // empty default applies.
        listData.setListChangedCallback(callback == null ? null : new SchemaWorkOrderListData.IListChanged() {
            @Override
            public void onChange() {
                callback.onChangeTomorrow();
            }

            @Override
            public void onFail(MtopException exception, String traceId) {
                callback.onFailTomorrow(exception, traceId);
            }

            @Override
            public void onShowCount(List<WorkOrderStatus> statusList, int count) {
                callback.onShowCountTomorrow(statusList, count);
            }
        });
    }

    public void setThemeColor(String themeColor) {
        listData.setThemeColor(themeColor);
    }

    public void setDeadLineDateEnd(String deadLineDateEnd) {
        listData.setDeadLineDateEnd(deadLineDateEnd);
    }

    public void closeLoadMore() {
        listData.closeLoadMore();
    }

    /**
     * Always uses a page size of 100, because this wrapper never sets the today flag.
     */
    public void resetToday(WorkOrderStatus status) {
        listData.resetToday(status);
    }

    /**
     * Reuses the statuses from the last reset and requests page 1 again.
     */
    public void refreshToday() {
        listData.refreshToday();
    }

    /**
     * A new list built from the cached pages in ascending page order.
     */
    public List<SchemaWorkOrder> getList() {
        return listData.getList();
    }

    /**
     * These run on the UI thread, because the inner list posts every listener call there.
     */
    public interface ITListChanged {
        void onChangeTomorrow();

        void onShowCountTomorrow(List<WorkOrderStatus> statusList, int count);

        void onFailTomorrow(MtopException exception, String traceId);
    }
}
