/*
 * Callbacks for order actions: open a link, change the reservation time, sign in, suspend or give
 * up.
 */
package com.tmall.mmaster2.order;

public interface OrderOperateCallback {

    /**
     * 打开链接
     */
    void openLink();

    /**
     * 修改预约时间
     */
    void changeReservation();

    /**
     * 签到
     */
    void signIn();

    /**
     * 暂停订单
     */
    void suspend();

    /**
     * 放弃
     */
    void giveupOrder();
}
