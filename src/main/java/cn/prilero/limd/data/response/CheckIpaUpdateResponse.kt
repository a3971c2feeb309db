/*
 * Latest inspection app the limd service offers. An update is needed when the service names a
 * download and its version differs from the one last downloaded, or when byb.ipa is not in the
 * app's files directory. download writes it there (through a .tmp file) and remembers the version.
 */
package cn.prilero.limd.data.response

import cn.prilero.limd.net.RetrofitHolder
import cn.prilero.limd.utils.UpdateProgressListener
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import okhttp3.Request
import java.io.File
import java.io.IOException

data class CheckIpaUpdateResponse(
    val version: String? = null,
    val url: String? = null
) {

    private fun ipaFile() = File(Utils.getApp().filesDir, "byb.ipa")

    fun needsUpdate(): Boolean =
        !url.isNullOrEmpty() && (version != SPUtils.getInstance("limd").getString("ipa_version", null) || !ipaFile().isFile)

    fun download(listener: UpdateProgressListener): Boolean {
        val target = ipaFile()
        val temp = File(target.path + ".tmp")
        return try {
            RetrofitHolder.client.newCall(Request.Builder().url(url!!).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()}")
                val total = body.contentLength()
                body.byteStream().use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var lastPct = -1
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            done += read
                            val pct = if (total > 0) (done * 100 / total).toInt() else 0
                            if (pct != lastPct) {
                                lastPct = pct
                                listener.onProgress(pct)
                            }
                        }
                    }
                }
            }
            if (!temp.renameTo(target)) throw IOException("cannot write $target")
            SPUtils.getInstance("limd").put("ipa_version", version)
            listener.onComplete(target)
            true
        } catch (t: Throwable) {
            temp.delete()
            listener.onError(t)
            false
        }
    }
}
