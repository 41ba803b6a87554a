/*
 * Stand-in for IGAWorks' pluslock RoundedImageView (an ad service, not rebuilt): an ImageView
 * clipped to rounded corners of the given radius.
 */
package com.igaworks.adpopcorn.pluslock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

	private final float radius;
	private final Path clip = new Path();

	public RoundedImageView(Context context, float radius) {
		super(context);
		this.radius = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
