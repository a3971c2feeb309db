package com.alibaba.aes;

import com.ut.mini.IUTPageTrack;

/**
 * 页面实现此接口以提供页面名称、页面参数和来源页; AES 按 IUTPageTrack 读取它们.
 */
public interface IAESPageTrack extends IUTPageTrack {
}
