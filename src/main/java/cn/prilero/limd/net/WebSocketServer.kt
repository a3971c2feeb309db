/*
 * The limd bridge for a page outside this app (Bang.start without a MessageToWeb): a WebSocket
 * server on this machine's loopback address, at port (Bang.setWebSocketServerPort, else the system
 * property limd.ws.port, else 8787). Each connection gets its own ClientMessenger: a text frame
 * from the page goes to its onMessage, and each message to the page goes out as one text frame
 * {"method":…,"message":…}. The upgrade handshake is done here, the framing by okhttp's
 * RealWebSocket on the server side.
 */
package cn.prilero.limd.net

import cn.prilero.limd.connect.ClientMessenger
import cn.prilero.limd.utils.BlockingRunner
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import okio.ByteString
import okio.Okio
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Random
import kotlin.concurrent.thread

object WebSocketServer {

    @Volatile
    var port: Int = Integer.getInteger("limd.ws.port", 8787)

    private var serverSocket: ServerSocket? = null

    @Synchronized
    fun start() {
        if (serverSocket != null) {
            return
        }
        val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        serverSocket = server
        thread(name = "limd-ws") {
            while (!server.isClosed) {
                val socket = try {
                    server.accept()
                } catch (e: IOException) {
                    break
                }
                thread(name = "limd-ws-client") { BlockingRunner.run(false) { serve(socket) } }
            }
        }
    }

    @Synchronized
    fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    private fun serve(socket: Socket) {
        val source = Okio.buffer(Okio.source(socket))
        val sink = Okio.buffer(Okio.sink(socket))
        var key: String? = null
        try {
            source.readUtf8LineStrict()
            while (true) {
                val line = source.readUtf8LineStrict()
                if (line.isEmpty()) break
                val colon = line.indexOf(':')
                if (colon > 0 && line.substring(0, colon).trim().equals("Sec-WebSocket-Key", true)) {
                    key = line.substring(colon + 1).trim()
                }
            }
        } catch (e: Exception) {
            socket.close()
            throw e
        }
        if (key == null) {
            sink.writeUtf8("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n").flush()
            socket.close()
            return
        }
        val accept = ByteString.encodeUtf8(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").sha1().base64()
        sink.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n")
            .writeUtf8("Sec-WebSocket-Accept: $accept\r\n\r\n").flush()

        var messenger: ClientMessenger? = null
        val request = Request.Builder().url("http://127.0.0.1:$port/").build()
        val webSocket = RealWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                messenger?.onMessage(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }, Random(), 0)
        messenger = ClientMessenger { method, message ->
            webSocket.send(JSONObject().put("method", method).put("message", message).toString())
        }
        webSocket.initReaderAndWriter("limd-ws-writer", object : RealWebSocket.Streams(false, source, sink) {
            override fun close() = socket.close()
        })
        try {
            webSocket.loopReader()
        } catch (e: IOException) {
            webSocket.failWebSocket(e, null)
        } finally {
            messenger.close()
        }
    }
}
