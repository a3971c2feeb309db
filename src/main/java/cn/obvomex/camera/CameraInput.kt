/*
 * Serializable camera launch settings. The optional shadowConfig JSON is parsed again on every
 * call into a shadow size and a title.
 */
package cn.obvomex.camera

import java.io.Serializable

import org.json.JSONObject

data class CameraInput(
    val primaryColor: Int,
    val shadowConfig: String? = null,
    val width: Int = 1080,
    val height: Int = 1920,
    val supportPermission: Boolean = true,
    val supportConfirm :Boolean = false,
    val supportTapToFocus : Boolean = false,
    val supportTorch :Boolean = false
): Serializable {
    /**
     * Returns [top_width, bottom_width, height] in that order, so
     * {"top_width":300,"bottom_width":500,"height":200} gives [300, 500, 200]. A missing key or
     * bad JSON prints the trace and returns null.
     */
    fun getShadowSize(): List<Int>? {
        if (shadowConfig == null) {
            return null
        }
        return try {
            val json = JSONObject(shadowConfig)
            val topWidth = json.getInt("top_width")
            val bottomWidth = json.getInt("bottom_width")
            val height = json.getInt("height")
            listOf(topWidth, bottomWidth, height)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
    /**
     * Null when shadowConfig is null, is not valid JSON or lacks a title key.
     */
    fun getTitle(): String? {
        if (shadowConfig == null) {
            return null
        }
        return try {
            val json = JSONObject(shadowConfig)
            json.getString("title")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

}
