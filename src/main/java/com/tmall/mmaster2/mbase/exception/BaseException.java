package com.tmall.mmaster2.mbase.exception;

/**
 * Base exception for m stuff.
 */
public class BaseException extends Exception {

  /**
   * error code
   */
  protected String mErrorCode;

  /**
   * Leaves the error code null; toString then prints "code:null".
   */
  public BaseException() {
  }

  /**
   * Construct a BaseException
   *
   * @param errorCode The error code of this exception.
   */
  public BaseException(IErrorCode errorCode) {
    super(errorCode.getMessage());
    // The numeric code is kept as text, so code 404 gives "404".
    this.mErrorCode = String.valueOf(errorCode.getCode());
  }

  /**
   * Construct a BaseException, the message will override the original message of errorCode.
   *
   * @param errorCode The error code of this exception.
   * @param message   The error message is you want.
   */
  public BaseException(IErrorCode errorCode, String message) {
    // The given message replaces errorCode.getMessage(); only the numeric code is taken from
    // errorCode.
    super(message);
    this.mErrorCode = String.valueOf(errorCode.getCode());
  }

  /**
   * Construct a BaseException
   *
   * @param message The error message.
   */
  public BaseException(String message) {
    super(message);
  }

  /**
   * Construct a BaseException
   *
   * @param errorCode The error code of this exception.
   * @param message   The error message.
   */
  public BaseException(String errorCode, String message) {
    // Delegates to the message-only constructor, so there is no cause here.
    this(message);
    this.mErrorCode = errorCode;
  }

  /**
   * Construct a BaseException
   *
   * @param message The error message.
   * @param cause   The cause
   */
  public BaseException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Construct a BaseException
   *
   * @param errorCode The error code of this exception.
   * @param message   The error message.
   * @param cause     The cause
   */
  public BaseException(String errorCode, String message, Throwable cause) {
    super(message, cause);
    this.mErrorCode = errorCode;
  }

  /**
   * Construct a BaseException by a cause.
   *
   * @param cause The cause
   */
  public BaseException(Throwable cause) {
    super(cause);
  }

  /**
   * Get the error code.
   *
   * @return The error code.
   */
  public String getCode() {
    return mErrorCode;
  }

  /**
   * Renders as "[ClassName] code:<code> message:<message>" and shows null for unset parts.
   */
  @Override public String toString() {
    return String.format("[%s] code:%s message:%s", getClass().getSimpleName(), mErrorCode,
      getMessage());
  }
}
