/*
 * Builds a recommendation row by inflating its layout into this RelativeLayout and keeping
 * references to the title, info, icon and root views, which the setters then fill. Icon flips run
 * through a Handler, so they can be requested by message and run on that handler's looper thread.
 * Detaching from the window cancels any timer.
 */
package com.alterel.ui.junk;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.commonactivity.Rotate3dAnimation;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;

import java.util.Timer;

/**
 * A recommendation row showing an icon, a title and an info text.
 *
 */
public class RecommendItemView extends RelativeLayout {
	private View itemView = null;
	private Context context = null;
	private ImageView iconView = null;
	private TextView titleView = null;
	private TextView infoView = null;
	private View rootView = null;

	private Timer timer = null;
	/**
	 * This field is static, so one lock object guards the timer across every instance of this
	 * view.
	 */
	private static Object lock = new Object();
	
    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    public RecommendItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

	// 封装一个 Handler 对象    
    Handler handler = new RecommendHandler(this);  
    
    /**
     * Cancels and clears the timer under the lock. Calling it again, or when there is no timer,
     * does nothing.
     */
    public void cancelTimer() {
    	synchronized (lock) {
	    	if (timer != null) {  			
				timer.cancel();
				timer = null;		
	    	}
		}
    }
    
    public void setTitle(String title) {
    	titleView.setText(title);
    }
    
    public void setTitle(Spanned spanned) {
    	titleView.setText(spanned);
    }
    
    public void setInfo(Spanned spanned) {
    	infoView.setText(spanned);
    }
    
    public void setIcon(int resInt) {
    	iconView.setImageResource(resInt);
    	iconView.setVisibility(View.VISIBLE);
    }
    
    /**
     * BitmapLoader is asked to fill the icon for the package, and the icon view is made visible
     * right after that request.
     */
    public void setIconByPackageName(String packageName) {
    	BitmapLoader.getInstance().display(iconView, packageName, TaskType.INSTALLED_APK);
    	iconView.setVisibility(View.VISIBLE);
    }
    
    private void initViews() {
    	//通过LayoutInflater实例化布局
    	itemView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
    	// Inflating with a null root drops the layout's own root params, so match-parent width and
    	// wrap-content height are set here.
    	RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(itemView, lparam);
		titleView = (TextView) itemView.findViewById(R.id.title_view);
		infoView = (TextView) itemView.findViewById(R.id.info_view);
		iconView = (ImageView) itemView.findViewById(R.id.icon_view);
		rootView = itemView.findViewById(R.id.root_view);

    }
    
    public void setHighlightMode() {
    	// The padding is read before the background change and written back after it, because
    	// setting a background resource can replace padding with the drawable's own.
    	int top = rootView.getPaddingTop();
		int bottom = rootView.getPaddingBottom();
    	int left = rootView.getPaddingLeft();
    	int right = rootView.getPaddingRight();
    	
    	rootView.setBackgroundResource(R.drawable.recommend_item_bg_highlight);
    	
    	rootView.setPadding(left, top, right, bottom);
    }
    
    public void setNormalMode() {
    	// Same padding save and restore as in the highlight mode, but with the normal background.
    	int top = rootView.getPaddingTop();
		int bottom = rootView.getPaddingBottom();
    	int left = rootView.getPaddingLeft();
    	int right = rootView.getPaddingRight();
    	
    	rootView.setBackgroundResource(R.drawable.move_app_guide_btn_img);
    	rootView.setPadding(left, top, right, bottom);
    }
    
    /**
	 * Setup a new 3D rotation on the icon view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	final void startFlipAnimation(float start, float end,
			float deltaScaleZ, boolean shouldLastLonger, boolean shouldMultiFlip) {

		// The pivot is the icon's center in pixels: a 48 by 48 icon gives 24, 24. Before layout
		// the size is 0, so the pivot falls at the corner.
		final float centerX = iconView.getWidth() / 2.0f;
		final float centerY = iconView.getHeight() / 2.0f;
		Rotate3dAnimation rotation;

		rotation = new Rotate3dAnimation(start, end, centerX, centerY, deltaScaleZ, shouldLastLonger);
		rotation.setDuration(500);
		// Fill-after keeps the icon at the end angle once the 500 ms rotation finishes, instead of
		// snapping back.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// Only multi-flip requests get an end listener, so only those can react to the end of the
		// rotation.
		if (shouldMultiFlip)
			rotation.setAnimationListener(new FlipEndListener(this));
		
		iconView.startAnimation(rotation);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The timer is cancelled here so it does not keep running for a detached view.
		cancelTimer();
		super.onDetachedFromWindow();
	}

    public void setInfoViewColor(int colorId){
    	infoView.setTextColor(getResources().getColor(colorId));;
    }

	public void setInfoViewTextSize(int unit, float size) {
		infoView.setTextSize(unit, size);
	}
}
