/*
 * Finds system-only installed packages whose application label equals one of two fixed strings and
 * asks ActivityManager to kill their background processes. The work runs as a block passed to
 * BlockingRunner.run, either on a new thread or on the caller's thread.
 */
package cn.prilero.limd.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.blankj.utilcode.util.Utils

import kotlin.concurrent.thread

object ProcessUtil {
    //杀掉图库和相册进程
    private fun killGalleryProcesses() = BlockingRunner.run(false) {
        val context = Utils.getApp()
        val packageManager = context.packageManager
        // MATCH_SYSTEM_ONLY limits the list to system-installed packages, so user apps with the
        // same label are not considered.
        val packageInfoList : List<PackageInfo> = packageManager.getInstalledPackages(PackageManager.MATCH_SYSTEM_ONLY)
        for (i in packageInfoList.indices) {
            val packageInfo = packageInfoList[i]
            if (packageManager.getApplicationLabel(packageInfo.applicationInfo!!) == "图库" ||
                    packageManager.getApplicationLabel(packageInfo.applicationInfo!!) == "相册") {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.killBackgroundProcesses(packageInfo.packageName)
            }
        }
    }

    /**
     * Returns the started Thread at once, and the caller gets no signal when killing finishes.
     */
    fun killGalleryProcessesAsync() = thread { killGalleryProcesses() }

    fun killGalleryProcessesSync() = killGalleryProcesses()
}
