/*
 * Draws the image clipped to a rounded rectangle when the type is 1, and as a plain ImageView
 * otherwise; setType stores the type and forces a redraw.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：type为1时按圆角矩形裁剪
 */
public class RoundImageView extends ImageView {

	private int type;
	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (type != 1) {
			super.onDraw(canvas);
			return;
		}
		// The radius is 6 dp in pixels, e.g. 12 px at density 2. The shared path is rebuilt from
		// the current size on every draw, and save/restore keeps the clip off anything drawn
		// afterwards.
		float radius = 6 * getResources().getDisplayMetrics().density;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
