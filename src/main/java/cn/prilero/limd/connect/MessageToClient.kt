/*
 * Handle returned by Bang.openMessageToClient; incoming messages are passed to onMessage.
 */
package cn.prilero.limd.connect

interface MessageToClient {
    fun onMessage(message: String)
}
