/*
 * Caller-supplied sink that a ClientMessenger is built with for outgoing messages.
 */
package cn.prilero.limd.connect

interface MessageToWeb {
    fun sendMessage(methodName: String, message: String)
}
