/*
 * Layout that lets a user attach one image to feedback. The inflated layout supplies an add image
 * and a delete image, whose click listeners receive this view. showBitmap puts the chosen bitmap
 * into the add image, redraws a capture of it with rounded corners, stops further adding and shows
 * the delete button, then asks the ImageActionCallback to re-check its add views. The view keeps
 * its own id in a field in place of the framework id, and show and hide switch it between VISIBLE
 * and GONE.
 */
package com.alterel.functionfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.util.ShareCapture;
import com.ixvatra.security.MoSecurityApplication;

public class FeedbackAddView extends RelativeLayout{
	public ImageView addImage;
	public ImageView deleteImage;
	ImageActionCallback operListener;
	private int viewId;
	/**
	 * The id is kept only in viewId and not passed to the superclass, so getId here is the only
	 * place it can be read back.
	 */
	@Override
	public void setId(int id)
	{
		viewId = id;
	}
	
	@Override
	public int getId()
	{
		return viewId;
	}
	
	public void setOnFeedbackOperListener(ImageActionCallback listener)
	{
		operListener = listener;
	}
	public FeedbackAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with this view as the root, so the children found below belong to this view.
		LayoutInflater.from(context).inflate(R.layout.feedback_add_view_layout, this);
		addImage = (ImageView) findViewById(R.id.add_image);
		deleteImage = (ImageView) findViewById(R.id.delete_img);
		addImage.setOnClickListener(new FeedbackAddClickListener(this));
		deleteImage.setOnClickListener(new FeedbackRemoveListener(this));
	}
		
	//显示选择的图片
	public void showBitmap(Bitmap bm)
	{
		addImage.setImageBitmap(bm);
		// Captures the add image as displayed so the rounded copy matches what is on screen;
		// rounding is skipped when the capture is null or the view has no width yet.
		Bitmap imgBg = ShareCapture.captureView(addImage, null);
		if (null != imgBg && addImage.getWidth() > 0){
			// The width is used for both sides, so a 120-pixel-wide image becomes a 120 by 120
			// rounded square.
			Bitmap roundBg = createRoundedBitmap(
		    		imgBg, addImage.getWidth());
			addImage.setImageBitmap(roundBg);
		}
		// Once an image is shown, tapping it no longer starts adding, and the delete button
		// appears.
		addImage.setClickable(false);
		deleteImage.setVisibility(View.VISIBLE);
		if (null != operListener)
		{
			// The listener is optional; with none set, only this view changes.
			operListener.onCheckAddViews();
		}
	}
	
	public Bitmap createRoundedBitmap(Bitmap bmp, int sizeInPixels) {

		Context mContext = MoSecurityApplication.getInstance().getApplicationContext();
        // Create a bitmap on which we will draw
        Bitmap roundedBitmap = Bitmap.createBitmap(sizeInPixels, sizeInPixels, Bitmap.Config.ARGB_8888);

        // Create a canvas to draw on
        Canvas bitmapCanvas = new Canvas(roundedBitmap);

        // Create the paint object which draws the rounded corners bitmap image
        Paint paint = new Paint();
        // The same rectangle serves as source and destination, so the top-left square of bmp is
        // copied without scaling.
        Rect rect = new Rect(0, 0, sizeInPixels, sizeInPixels);
        RectF rectF = new RectF(rect);
        // The corner radius is 6 dp converted to pixels for the current display.
        float rx = CommonUtils.dipToPx(mContext, 6.0F);
        paint.setAntiAlias(true); // Smooths the rounded corners
        // This must come before the bitmap draw, because SRC_IN uses the shape already on the
        // canvas as its mask.
        bitmapCanvas.drawRoundRect(rectF, rx, rx, paint);

        // SRC_IN keeps the bitmap only inside the rounded rect
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));

        // Draw the bitmap using the above paint
        bitmapCanvas.drawBitmap(bmp, rect, rect, paint);

        return roundedBitmap;

    }
	
	public boolean isDeleteHidden()
	{
		// True only for GONE; an INVISIBLE delete button does not count as hidden.
		return deleteImage.getVisibility() == View.GONE;
	}
	public boolean isViewHidden()
	{
		return getVisibility() == View.GONE;
	}
	public void show()
	{
		// The visibility is set only when it differs, so a call that would change nothing is
		// skipped.
		if (getVisibility() != View.VISIBLE)
		{
			this.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void hide()
	{
		if (getVisibility() != View.GONE)
		{
			this.setVisibility(View.GONE);
		}
	}
	
}
