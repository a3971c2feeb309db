/*
 * Draws the bubble in onDraw as one path, a rounded rect inset by half the radius plus a
 * triangular leg, filled white with a soft shadow. Padding is set to match, so children sit inside
 * the body and clear of the leg. setBubbleParams changes orientation and offset and then updates
 * padding and redraws together.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tmall.mmaster2.utils.DensityUtils;

/**
 * White rounded bubble with a small leg on its top or bottom edge pointing at the anchor. The leg
 * sits offset pixels from the left edge (kept inside the rounded corners).
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int legSize;
    private final int radius;
    private BubbleLegOrientation orientation = BubbleLegOrientation.TOP;
    private float legOffset;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        legSize = DensityUtils.dip2px(context, 8);
        radius = DensityUtils.dip2px(context, 6);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(radius / 2f, 0, 0, 0x33000000);
        // The shadow layer on a filled path needs software rendering on older platforms.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw by default, and without this the bubble would not be painted.
        setWillNotDraw(false);
        updatePadding();
    }

    public void setBubbleParams(BubbleLegOrientation orientation, float offset) {
        this.orientation = orientation;
        this.legOffset = offset;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        int pad = radius / 2;
        boolean top = orientation == BubbleLegOrientation.TOP;
        // With radius 6dp and the leg on top, this gives 3dp padding on each side plus the 8dp leg
        // on the top edge.
        setPadding(pad, pad + (top ? legSize : 0), pad, pad + (top ? 0 : legSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean top = orientation == BubbleLegOrientation.TOP;
        // The body leaves half the radius for the shadow on three sides and the full leg height on
        // the leg side.
        RectF rect = new RectF(radius / 2f, top ? legSize : radius / 2f, w - radius / 2f, top ? h - radius / 2f : h - legSize);
        // Clamps the tip so the leg's base stays on the straight part of the edge. At 3x density
        // (leg 24, radius 18) on a 300 px wide view, the body spans 9 to 291, so x stays between
        // 51 and 249: an offset of 10 becomes 51 and an offset of 280 becomes 249.
        float x = Math.max(rect.left + radius + legSize, Math.min(legOffset, rect.right - radius - legSize));
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        if (top) {
            path.moveTo(x - legSize, rect.top);
            path.lineTo(x, rect.top - legSize);
            path.lineTo(x + legSize, rect.top);
        } else {
            path.moveTo(x - legSize, rect.bottom);
            path.lineTo(x, rect.bottom + legSize);
            path.lineTo(x + legSize, rect.bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
