package com.tmall.mmaster2.mbase.exception;

/**
 * Error category represents typical error type.
 */
public interface IErrorCode {

  /**
   * Get error code.
   *
   * @return error coded.
   */
  int getCode();

  /**
   * Get the error message is relative to an error code.
   *
   * @return Error code message.
   */
  String getMessage();
}
