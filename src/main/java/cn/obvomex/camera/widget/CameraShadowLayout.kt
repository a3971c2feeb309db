/*
 * Dims the whole view with a translucent dark fill and cuts a centered transparent hole, either a
 * rectangle or a symmetric trapezoid, outlined in white with rounded corners. onSizeChanged
 * rebuilds the full-view path and the hole. setCurrentShadow stores the shape, rebuilds the hole
 * and requests a redraw. Hole sizes are given in pt and converted to px with AdaptScreenUtils.
 */
package cn.obvomex.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout

import com.blankj.utilcode.util.AdaptScreenUtils

class CameraShadowLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * CLEAR zeroes pixels only inside the offscreen layer opened in onDraw, so whatever lies
     * beneath the view shows through the hole.
     */
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    /**
     * The outline and the cleared hole both use this effect, so their corners round to the same
     * 15pt radius.
     */
    private val cornerEffect = CornerPathEffect(AdaptScreenUtils.pt2Px(15F).toFloat())
    private val strokeWidthPx: Float = AdaptScreenUtils.pt2Px(2F).toFloat()
    private val shadowColor = Color.WHITE
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#b2000000")
        style = Paint.Style.FILL
    }

    private val holePath: Path = Path()
    private val shadowPath: Path = Path()

    init {
        setWillNotDraw(false) // 必须设置为false才能触发onDraw
    }

    /**
     * 更新透明孔洞的路径
     */
    private fun updateHolePath(viewWidth: Int, viewHeight: Int) {
        // Before the first layout the size is zero and the hole is left unchanged; onSizeChanged
        // calls this again once the size is known.
        if (viewWidth <= 0 || viewHeight <= 0) return
        val currentShadow = this.currentShadow ?: return

        val shadowData = when (currentShadow) {
            is Size -> {
                // For example, on a 1080px-wide view a hole 800px wide gets left = 140 and right =
                // 940.
                val shadowWidth = AdaptScreenUtils.pt2Px(currentShadow.width.toFloat())
                val shadowHeight = AdaptScreenUtils.pt2Px(currentShadow.height.toFloat())
                val left = (viewWidth - shadowWidth) / 2F
                val top = (viewHeight - shadowHeight) / 2F
                val right = left + shadowWidth
                val bottom = top + shadowHeight
                PointRect(
                    PointF(left, top),
                    PointF(right, top),
                    PointF(left, bottom),
                    PointF(right, bottom)
                )
            }

            is Triple<*, *, *> -> {
                // first is the top edge width, second the bottom edge width and third the height.
                // Both edges are centered, so a 1000px view with widths 600 and 800 gives leftTop
                // 200 and leftBottom 100.
                val it = currentShadow as Triple<Int, Int, Int>
                val shadowWidthTop = AdaptScreenUtils.pt2Px(it.first.toFloat())
                val shadowWidthBottom = AdaptScreenUtils.pt2Px(it.second.toFloat())
                val shadowHeight = AdaptScreenUtils.pt2Px(it.third.toFloat())
                val leftTop = (viewWidth - shadowWidthTop) / 2F
                val leftBottom = (viewWidth - shadowWidthBottom) / 2F
                val top = (viewHeight - shadowHeight) / 2F
                val bottom = top + shadowHeight
                PointRect(
                    PointF(leftTop, top),
                    PointF(leftTop + shadowWidthTop, top),
                    PointF(leftBottom, bottom),
                    PointF(leftBottom + shadowWidthBottom, bottom)
                )
            }

            else -> throw IllegalStateException("不支持的格式")
        }

        // Resetting first keeps repeated calls from appending a second outline.
        holePath.reset()
        fun buildPath(path: Path) = path.apply {
            // Points go lt, rt, rb, lb around the edge; joining lb before rb would cross the
            // diagonals into a bow tie.
            moveTo(shadowData.lt.x, shadowData.lt.y)
            lineTo(shadowData.rt.x, shadowData.rt.y)
            lineTo(shadowData.rb.x, shadowData.rb.y)
            lineTo(shadowData.lb.x, shadowData.lb.y)
        }
        buildPath(holePath)
        holePath.close()
    }

    override fun onDraw(canvas: Canvas) {
        // 使用离屏缓冲来绘制阴影和孔洞
        val count = canvas.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(),
            shadowPaint
        )

        // 绘制阴影
        canvas.drawPath(shadowPath, shadowPaint)

        shadowPaint.apply {
            // Temporarily turns the paint into a white rounded stroke, then restores all five
            // properties so the clear pass fills the hole again.
            fun <T> Paint.withTemp(draw: Paint.() -> T) {
                val oldStrokeWidth = strokeWidth
                val oldStrokeCap = strokeCap
                val oldColor = color
                val oldStyle = style
                val oldPathEffect = pathEffect
                // 描边画笔
                strokeWidth = strokeWidthPx * 2
                strokeCap = Paint.Cap.ROUND
                color = shadowColor
                style = Paint.Style.STROKE
                pathEffect = cornerEffect
                draw(this)
                // 还原
                strokeWidth = oldStrokeWidth
                strokeCap = oldStrokeCap
                color = oldColor
                style = oldStyle
                pathEffect = oldPathEffect
            }
            // 外描边
            withTemp {
                canvas.drawPath(holePath, this)
            }
            // 以PorterDuff.Mode.CLEAR绘制透明孔洞
            xfermode = clearXfermode
            pathEffect = cornerEffect
            canvas.drawPath(holePath, this)
            // Both are reset so the next frame's overlay fill is drawn normally.
            xfermode = null
            pathEffect = null
        }

        // 恢复图层
        canvas.restoreToCount(count)
    }

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // 当尺寸变化时，重新计算阴影和孔洞路径
        shadowPath.reset()
        fun buildPath(path: Path) = path.apply {
            moveTo(0F, 0F)
            lineTo(width.toFloat(), 0F)
            lineTo(width.toFloat(), height.toFloat())
            lineTo(0F, height.toFloat())
        }
        buildPath(shadowPath)
        shadowPath.close()
        // The hole is centered on the view, so it must be recomputed for the new size.
        updateHolePath(width, height)
    }

    /**
     * Only a Size or a Triple is stored; any other value returns with nothing changed.
     */
    private fun setCurrentShadow(size: Any?) {
        (size as? Size)?.let {
            currentShadow = it
        } ?: (size as? Triple<*, *, *>)?.let {
            currentShadow = it
        } ?: return
        updateHolePath(width, height)
        // postInvalidate also works when called off the UI thread.
        postInvalidate()
    }

    /**
     * Two values are width and height; three are top width, bottom width and height; any other
     * length is ignored.
     */
    fun setCurrentShadow(size: List<Int>) {
        fun buildShadow(): Any? = when (size.size) {
            2 -> Size(size[0], size[1])
            3 -> Triple(size[0], size[1], size[2])
            else -> null
        }
        val shadow = buildShadow() ?: return
        setCurrentShadow(shadow)
    }

    // 当前镂空尺寸：Size 或 Triple
    private var currentShadow: Any? = null

    /**
     * 用于记录镂空位置四角的坐标
     */
    data class PointRect(
        val lt: PointF,
        val rt: PointF,
        val lb: PointF,
        val rb: PointF
    )
}
