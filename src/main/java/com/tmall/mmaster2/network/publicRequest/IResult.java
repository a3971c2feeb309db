/*
 * Read-only view of a request outcome: the success flag, error code and message, server timestamp
 * and cost time, and the payload.
 */
package com.tmall.mmaster2.network.publicRequest;

public interface IResult<T> {
	public boolean isSuccess();
	
	public String getErrorMessage();
	
	public String getErrorCode();
	
	/**
	 * 服务器的执行时间戳
	 */
	public Long getGmtCurrentTime();
	
	/**
	 * 请求耗时
	 */
	public Long getCostTime();
	
	/**
	 * 若success，返回该对象
	 */
	public T getObject();
}
