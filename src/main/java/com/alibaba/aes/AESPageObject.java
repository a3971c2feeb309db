/*
 * Per-page record: the page id sent with every record, its cache key, a weak page reference,
 * per-page auto pv and leave flags, a lifecycle state, and a random pv id that updatePvId replaces
 * on each switchPage.
 */
package com.alibaba.aes;

import java.lang.ref.WeakReference;

/**
 * 页面基础信息, 保存在cache中
 */
class AESPageObject {
    public static final int PAGE_STATE_INIT = 0;
    public static final int PAGE_STATE_PV = 10;
    public static final int PAGE_STATE_LEAVE = 20;
    /**
     * Example: 20 positions drawn from the 62 symbols of PV_ID_METAS.
     */
    private static final int MAX_PV_ID_LENGTH = 20;
    private static final String PV_ID_METAS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String TAG = "AESPageObject";

    WeakReference<Object> pageRef; //页面指向
    String pvId; //页面唯一标识
    final String pageId; //页面名称,可使用key,也可以使用应用自定义的key
    final String cacheKey; //cacheKey
    boolean isAutoPV = true;
    boolean isAutoLeave = true;
    /**
     * AES sets PV after a pv and LEAVE after a leave; nothing resets it to INIT.
     */
    int pageState = PAGE_STATE_INIT;

    public AESPageObject(String pageId, String cacheKey) {
        this.pageId = pageId;
        this.cacheKey = cacheKey;
    }

    public void updatePvId() {
        // Each switch to the page draws a new id, so records sent between two switches share one
        // pv_id.
        this.pvId = getPvId();
    }

    //生成pvid
    private String getPvId() {
        StringBuilder builder = new StringBuilder();
        while (builder.length() < MAX_PV_ID_LENGTH) {
            // 20 chars, each picked at index floor(random * length), so from 0 to length - 1.
            builder.append(PV_ID_METAS.charAt((int) Math.floor(Math.random() * PV_ID_METAS.length())));
        }
        return builder.toString();
    }
}
