/*
 * Caller-supplied sink that a ClientMessenger is built with for outgoing messages.
 */
package cn.prilero.limd.connect

fun interface MessageToWeb {
    fun sendMessage(methodName: String, message: String)
}
