/*
 * Static drawing helpers that shift or fit a drawable's bounds inside a view, build a camera-based
 * 3D rotation matrix about a pivot, and trace a pie-sector path. They keep no state. Each one
 * writes its result into the object the caller passes in (the drawable, the matrix or the path),
 * so callers can reuse those objects across frames.
 */
package com.alterel.ui.resultpage.item;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class GraphicsUtils {
	
	public static void offsetBounds(Drawable drawable, int deltaX, int deltaY) {
		// copyBounds returns a new Rect, so the drawable's bounds change only through setBounds.
		// The width and height stay the same.
		Rect bounds = drawable.copyBounds();
		bounds.left += deltaX;
		bounds.right += deltaX;
		bounds.top += deltaY;
		bounds.bottom += deltaY;
		drawable.setBounds(bounds);	
	}
	
	/**
	 * Keeps the intrinsic size unless the drawable is as large as or larger than the view in
	 * either dimension; then it scales to fit and keeps the aspect ratio. Example: a 200x100 view
	 * (ratio 2) and a 300x300 drawable (ratio 1) take the first branch, giving 100x100 placed at
	 * left 50, top 0. A smaller drawable is never enlarged.
	 */
	public static void centerDrawable(View viewGroup, Drawable topDrawable, boolean midWidth, boolean midHeight) {
		int left = 0, top = 0;
		int containerWidth = viewGroup.getWidth();
		int containerHeight = viewGroup.getHeight();
		int realWidth = topDrawable.getIntrinsicWidth();
		int realHeight = topDrawable.getIntrinsicHeight();
		float containerScale = (float)containerWidth / containerHeight;
		float realScale = (float)realWidth / realHeight;
		if (containerWidth <= realWidth || containerHeight <= realHeight) {
			if (containerScale > realScale) {
				realWidth = (int)(containerHeight * realScale);
				realHeight = containerHeight;
			}
			else {
				realWidth = containerWidth;
				realHeight = (int)(containerWidth / realScale);
			}
		}
		// When a centering flag is false, that offset stays 0, so the drawable is pinned to the
		// left or top edge.
		if (midWidth) {
			left = (containerWidth - realWidth) / 2;
		}
		if (midHeight) {
			top = (containerHeight - realHeight) / 2;
		}
		topDrawable.setBounds(left, top, left + realWidth, top + realHeight);		
	}
	
	public static void buildRotationMatrix(Camera camera, Matrix matrix, float centerX, float centerY, float rotateX, float rotateY, float rotateZ) {
		// save and restore stop rotations from piling up in a Camera that is shared between calls.
		// Zero angles are skipped.
		camera.save();
		if (rotateX != 0.0f) {
			camera.rotateX(rotateX);
		}
		if (rotateY != 0.0f) {
			camera.rotateY(rotateY);
		}
		if (rotateZ != 0.0f) {
			camera.rotateZ(rotateZ);
		}
		camera.getMatrix(matrix);
		camera.restore();

		// rotate around (centerX, centerY)
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
	
	/**
	 * Angles are in degrees and turn clockwise from +x, because screen y points down. Example:
	 * centre (0,0), r 10, angles 0 to 90 give edge points (10,0) and (0,10). The closed triangle
	 * and a 90 degree arc are separate contours.
	 */
	public static void addSectorPath(Path pie, int cx, int cy, int r, int pieStart, int pieEnd) {
		pie.reset();
		pie.moveTo(cx, cy);
		pie.lineTo((float)(cx + r * Math.cos(pieStart * Math.PI / 180)), (float)(cy + r * Math.sin(pieStart * Math.PI / 180)));
		pie.lineTo((float)(cx + r * Math.cos(pieEnd * Math.PI / 180)), (float)(cy + r * Math.sin(pieEnd * Math.PI / 180)));
		pie.close();
		RectF bigRect = new RectF();
		bigRect.set(cx - r, cy - r, cx + r, cy + r);
		pie.addArc(bigRect, pieStart, pieEnd - pieStart);
	}
}
