/*
 * Draws a horizontal bar split into consecutive segments. Each segment is filled by a drawable
 * from a TPChartAdapter and sized by its weight in proportion to the adapter's weight sum. The
 * adapter must be set before draw or getDrawableWidth is called.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TPSegmentedDrawable extends Drawable {
	public static final int KEY_WEIGHT_SUM = 0;
	public static final int KEY_WEIGHT = 2;
	
	private TPChartAdapter _Adapter;
	
	private final Rect _Rect = new Rect();
	
	public void setAdapter(TPChartAdapter adapter) {
		this._Adapter = adapter;
	}
	
	public float getDrawableWidth() {
		Rect bounds = this.getBounds();
		float start = bounds.left;
		// Example: bounds 300 px wide starting at 0, weight sum 10 and weights 2 and 3 give 30 px
		// per weight and segment ends at 60 and 150, so 150 is returned.
		float pixels_per_weight = bounds.width() / this._Adapter.getFloat(KEY_WEIGHT_SUM);
        float end;
        for (int i = 0, count = this._Adapter.getCount(); i < count; i++) {
            end = start + pixels_per_weight * this._Adapter.getFloat(i, KEY_WEIGHT);
            if (end != start) {
                start = end;
            }
        }
        // The end position is clamped to between 0 and the bounds width.
        if (start <= 0) {
            start = 0;
        } else if (start >= bounds.width()) {
            start = bounds.width();
        }
		return start;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = this.getBounds();
		float start = bounds.left;
		float pixels_per_weight = bounds.width() / this._Adapter.getFloat(KEY_WEIGHT_SUM);
		float end;
		for (int i = 0, count = this._Adapter.getCount(); i < count; i++) {
			end = start + pixels_per_weight * this._Adapter.getFloat(i, KEY_WEIGHT);
			// One Rect is reused for every segment so drawing allocates nothing, and segment edges
			// are truncated to whole pixels.
			this._Rect.set((int)start, bounds.top, (int)end, bounds.bottom);
			// Zero-width segments are skipped without asking the adapter for their drawable.
			if (end != start) {
				Drawable draw = this._Adapter.getDrawable(i);
				draw.setBounds(this._Rect);
				draw.draw(canvas);
				start = end;
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		/* empty */
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		/* empty */
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

}
