package com.tmall.mmaster2.mbase.toast.config;

import android.app.Application;

/**
 * Creates the IToast, binds its style, and shows or cancels toasts by text and duration.
 */
public interface IToastStrategy {

    /**
     * 注册策略
     *
     * @param application   应用上下文
     */
    void registerStrategy(Application application);

    /**
     * 显示吐司
     *
     * @param text          吐司文本
     * @param duration      显示时长
     */
    void showToast(CharSequence text, long duration);

    /**
     * 取消显示吐司
     */
    void cancelToast();

    /**
     * 创建 Toast 对象
     *
     * @param application   应用上下文
     * @return              Toast 对象
     */
    IToast createToast(Application application);

    /**
     * 依附 Toast 显示样式
     *
     * @param style         显示样式
     */
    void bindStyle(IToastStyle<?> style);

}
