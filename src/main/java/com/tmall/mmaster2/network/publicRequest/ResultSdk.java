/*
 * Mutable IResult that the MTOP models fill in. Each instance starts as a failure, with success
 * false, code "-1" and a generic message. markSuccess switches it to success, while syncRet and
 * syncError copy error details from an MtopResponse. setErrorCode keeps one rule: storing "-1"
 * always clears success.
 */
package com.tmall.mmaster2.network.publicRequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.MtopResponse;

public class ResultSdk<T> implements Serializable, IResult<T> {

	private static final long serialVersionUID = 541082671323963933L;

	private boolean success = false;

	private String errorMessage = "服务端错误，请稍后重试";

	private String errorCode = "-1";

	private T object;

	private Long costTime;
	
	private Long gmtCurrentTime;

	public ResultSdk() {
		super();
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		// Only "-1" touches the flag. Any other code, "0" included, leaves success as it was, so
		// setting a code alone never marks success.
		if (errorCode!=null && errorCode.equals("-1")) {
			success = false;
		}
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public Long getCostTime() {
		return costTime;
	}

	public void setCostTime(Long costTime) {
		this.costTime = costTime;
	}

	@Override
	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	@Override
	public Long getGmtCurrentTime() {
		return gmtCurrentTime;
	}

	public void setGmtCurrentTime(Long gmtCurrentTime) {
		this.gmtCurrentTime = gmtCurrentTime;
	}

	public void markSuccess() {
		// Success is set first. Because "0" is not "-1", the setErrorCode call that follows leaves
		// it true.
		this.setSuccess(true);
		this.setErrorCode("0");
		this.setErrorMessage("");
	}

	public void syncRet(MtopResponse response) {
		if (response != null) {
			String[] rets = response.getRet();
			if (rets != null && rets.length > 0) {
				// A ret entry such as "FAIL_X::bad input" splits into code "FAIL_X" and message
				// "bad input". A message that itself contains "::" yields three parts and falls
				// through to the fallback below.
				String[] that = rets[0].split("::");
				if (that.length == 2) {
					this.setErrorCode(that[0]);
					this.setErrorMessage(that[1]);
					return;
				}
			}
			// Fallback when ret is empty or not in the two-part form. A null response changes
			// nothing.
			this.setErrorCode(response.getRetCode());
			this.setErrorMessage(response.getRetMsg());
		}
	}

	public void syncError(MtopResponse response) {
		// Reads errorCode and errorMessage from the response data independently. A missing key
		// keeps the current value. A lookup that throws is printed and that field is left
		// unchanged.
		if (response != null && response.getDataJsonObject() != null) {
			if (response.getDataJsonObject().has("errorCode")) {
				try {
					this.setErrorCode(response.getDataJsonObject().getString(
							"errorCode"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (response.getDataJsonObject().has("errorMessage")) {
				try {
					this.setErrorMessage(response.getDataJsonObject()
							.getString("errorMessage"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares against the stored code. After setErrorCode(null), this call throws
	 * NullPointerException.
	 */
	public boolean is(String errorCode) {
		return this.errorCode.equals(errorCode);
	}

	@Override
	public String toString() {
		return "ResultSdk{" +
			"success=" + success +
			", errorMessage='" + errorMessage + '\'' +
			", errorCode=" + errorCode +
			", object=" + object +
			", costTime=" + costTime +
			", gmtCurrentTime=" + gmtCurrentTime +
			'}';
	}
}
