/*
 * Envelope of every limd HTTP answer: a code, a message and the data.
 */
package cn.prilero.limd.data.response

data class BaseResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
)
