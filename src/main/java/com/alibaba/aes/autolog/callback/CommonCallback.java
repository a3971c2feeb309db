package com.alibaba.aes.autolog.callback;

/**
 * 弹窗按钮回调, mode 1 为确认, 0 为取消
 */
public interface CommonCallback {
    void callBack(int mode);
}
