/*
 * Base of the camera screen: keeps the screen on while it is shown, and scales its resources so that
 * pt sizes (AdaptScreenUtils.pt2Px, used by CameraShadowLayout) are laid out for a 1080-wide design.
 */
package cn.obvomex.camera

import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AdaptScreenUtils

open class BaseCameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun getResources(): Resources = AdaptScreenUtils.adaptWidth(super.getResources(), 1080)
}
