/*
 * Progress of downloading a newer inspection app (CheckIpaUpdateResponse.download).
 */
package cn.prilero.limd.utils

import java.io.File

interface UpdateProgressListener {
    fun onProgress(pct: Int)

    fun onComplete(file: File)

    fun onError(th: Throwable)
}
