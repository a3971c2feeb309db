/*
 * Camera session result holding the output file path for CameraCallback.
 */
package cn.obvomex.camera

data class CameraOutput(
    val filePath: String
): java.io.Serializable
