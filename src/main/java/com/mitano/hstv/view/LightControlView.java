/*
 * An ImageView that, when given an image resource id and a size, draws that resource stretched to
 * width by height. It draws through a Paint whose colour filter adds a brightness offset. The
 * offset is set by addEffectBrightness and driven by a checkable button or turnOnOff (60 on, 1
 * off), or by a SeekBar when the touch ends. Without an id or size, it draws like a plain
 * ImageView.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

public class LightControlView extends ImageView implements
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{

	Bitmap dstBmap;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int imgId;
	int height;
	int width;

	/**
	 * This is the only constructor that sets the image and size. The layout constructors leave all
	 * three at 0.
	 */
	public LightControlView(Context context,int imgId,int height,int width) {
		super(context);
		this.imgId = imgId;
		this.height = height;
		this.width = width;
	}

	public LightControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LightControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The scaled bitmap is built once, on the first draw, so a new id is shown only if the view
	 * has not yet drawn its image.
	 */
	public void setImgId(int imgId) {
		this.imgId = imgId;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Inflated from a layout, no image id or size was given: the ImageView draws its own source.
		if (imgId == 0 || width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		if (dstBmap == null) {
			Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), imgId);
			// 图片适配
			Matrix matrix = new Matrix();
			// The scales are set independently and the aspect ratio is not kept. For example, a
			// 200x100 resource with width 400 and height 300 gives scales 2.0 and 3.0, and a
			// 400x300 bitmap.
			matrix.postScale(width * 1.0f / mBitmap.getWidth(), height * 1.0f / mBitmap.getHeight());
			matrix.postScale(1.0f, 1.0f);
			dstBmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), matrix, true);
		}
		canvas.drawBitmap(dstBmap, 0, 0, mPaint);
	}

	/**
	 * 调整亮度
	 * 
	 * @param brightness
	 */
	public void addEffectBrightness(float brightness){
		ColorMatrix mCm = new ColorMatrix();
		// The fifth column adds brightness to each of R, G and B, and alpha is untouched. For
		// example, 60 turns a (100,100,100) pixel into (160,160,160), with channels capped at 255.
		mCm.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0,
	             0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		mPaint.setColorFilter(new ColorMatrixColorFilter(mCm));
		// postInvalidate lets this be called from any thread.
		postInvalidate();
	}

	public void turnOnOff(boolean isOnOff){
		if (isOnOff) {
			addEffectBrightness(60);
		}else{
			addEffectBrightness(1);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The progress value is used directly as the offset, and only once the user lifts their
		// finger.
		addEffectBrightness(seekBar.getProgress());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			addEffectBrightness(60);
		} else {
			addEffectBrightness(1);
		}
	}
}
