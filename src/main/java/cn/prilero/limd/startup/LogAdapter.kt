/*
 * Logger adapter of limd (tag LIMD_JAVA, see Bang.init): everything in a debug build, warnings and
 * errors otherwise.
 */
package cn.prilero.limd.startup

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy

class LogAdapter(formatStrategy: FormatStrategy) : AndroidLogAdapter(formatStrategy) {

    override fun isLoggable(priority: Int, tag: String?): Boolean =
        priority >= Log.WARN || AppUtils.isAppDebug()
}
