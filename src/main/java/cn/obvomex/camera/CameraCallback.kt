/*
 * Result callback for a camera session, Serializable like CameraInput.
 */
package cn.obvomex.camera

interface CameraCallback: java.io.Serializable{
    fun onResult(output: CameraOutput?);
}
