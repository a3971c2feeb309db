package com.tmall.mmaster2.mmodule.amap;

/**
 * 高德地图各业务回调监听
 */
public interface MAMapCallback<T extends MAMapResult> {

    /**
     * 结果回调
     * @param isSuccess    是否成功
     */
    void onResult(boolean isSuccess, T t);

}
