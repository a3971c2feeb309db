package com.tmall.mmaster2.mbase.toast.config;

/**
 * Sees only the text; returning true stops the toast.
 */
public interface IToastInterceptor {

    /**
     * 拦截吐司
     *
     * @param text       吐司文本
     * @return           是否拦截吐司
     */
    boolean intercept(CharSequence text);
}
