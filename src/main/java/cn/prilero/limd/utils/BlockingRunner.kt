/*
 * Runs blocking device or network work on the caller's thread and turns its failure into null, so
 * a worker thread never dies of it. An interrupt (a new detection, a disconnect or close) is
 * expected: it returns null quietly and keeps the thread's interrupt flag. Any other error is
 * logged first, unless errorReturnNull asks for a plain null.
 */
package cn.prilero.limd.utils

import com.orhanobut.logger.Logger

object BlockingRunner {

    fun <T> execute(errorReturnNull: Boolean, action: () -> T?): T? {
        return try {
            action()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        } catch (t: Throwable) {
            if (!errorReturnNull) {
                Logger.e(t, "BlockingRunner")
            }
            null
        }
    }

    fun run(errorReturnNull: Boolean, block: () -> Unit) {
        execute(errorReturnNull, block)
    }
}
