package com.tmall.mmaster2.callback;

/**
 * 公用回调
 *
 */
public interface BaseCallBack {

	/**
	 *
	 * @param isSuc    true:成功 false:失败
	 * @param content 说明
	 */
	void callBack(boolean isSuc, String content, String str);

}
