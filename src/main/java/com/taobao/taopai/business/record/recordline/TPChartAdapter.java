/*
 * Data behind a TPSegmentedDrawable: the number of segments, values by key for the whole chart
 * (TPSegmentedDrawable.KEY_WEIGHT_SUM) or for one segment (KEY_WEIGHT), and each segment's drawable.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;

public interface TPChartAdapter {

	int getCount();

	float getFloat(int key);

	float getFloat(int index, int key);

	Drawable getDrawable(int index);
}
