package com.tmall.mmaster2.mbase.mtop;

/**
 * 网络请求结果回调
 */
public interface IMtopCallback<T> {
    /**
     *  在子线程中预处理返回的网络请求结果，比如对解析出来的Java对象做些预处理操作
     *  * @param result 网络请求返回结果解析后的数据对象
     *  * @return 预处理后的数据对象
     */
    T processResultOnBackground(MMtop<T> mtop, T result) throws MtopException;

    /**
     * 返回网络请求结果。
     * 需自行做isSuccess的检测对结果做相应处理
     */
    void onFinish(boolean isSuccess, T result, MMtop<T> mtp, MtopException e);

    /**
     *  cancel the MTOP request callback.
     */
    void onCancel(MMtop<T> mtp);
}
