/*
 * Packs the caller's key-value map into one JSON string and starts WebActivity with it under
 * KEY_EXTRA_INPUT, where the page URL is built.
 */
package cn.obvomex.check_sdk

import android.content.Context
import android.content.Intent
import org.json.JSONObject

object Bang {

    @JvmStatic
    fun check(context: Context, data: Map<String, String>) {
        val jsonObject = JSONObject(data)
        val input = jsonObject.toString()
        Intent(context, WebActivity::class.java)
            .putExtra("KEY_EXTRA_INPUT", input)
            .let { context.startActivity(it) }
    }

}
