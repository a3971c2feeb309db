package com.alibaba.aes.autolog.callback;

/**
 * 查询条件选择回调: mode 为条件类型(1 指标, 2 数据处理, 3 时间), data 为选中的条件; 返回时 mode 为0, data 为null
 */
public interface AutoLogParamsCallback {
    void callBack(int mode, String data);
}
