/*
 * Shows and removes floating tip windows added directly to the WindowManager, using a single
 * instance built on the application context. show builds top-anchored layout parameters, inflates
 * one of two layouts chosen by VIEW_TYPE, adds the view, and schedules the shared dismissTask on a
 * new Handler after showTime. Each shown view and its handler are kept in guideViews so hideAll
 * can cancel the pending task and remove the view. The tip methods at the end only pass keys and
 * message resources to TipsConfiguration. show and hideAll are synchronized on the instance, so
 * they do not interleave.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 悬浮提示框
 */
public class FloatGuideList {
	/**
	 * Created eagerly when the class loads, which also fetches the window service and the inflater
	 * from the application instance.
	 */
	private static FloatGuideList instance = new FloatGuideList();
	/**
	 * Created lazily on the first show, with one holder for each view still attached to the
	 * window.
	 */
	private List guideViews;
	private WindowManager windowManager = null ;
	private Context context = null;
	private LayoutInflater inflater;
	/**
	 * One runnable is shared by every shown view, which is why hideAll removes it by identity from
	 * each holder's handler.
	 */
	private Runnable dismissTask = new FloatGuideRefreshTask(this);

	/**
	 * Selects the layout: float_guide_2 with a system icon for VIEW_TYPE_SANSUNG, and
	 * float_guide_1 with an arrow for VIEW_TYPE_CLASSIC.
	 */
	public enum VIEW_TYPE {
		VIEW_TYPE_SANSUNG,
		VIEW_TYPE_CLASSIC
	}
	private FloatGuideList () {
		context = MoSecurityApplication.getInstance();
		windowManager = (WindowManager) context.getSystemService("window");
		inflater = LayoutInflater.from(context);
	}
	
	public static FloatGuideList getInstance() {
		return instance;
	}
	
	
	
	
	/**
	 * @param context
	 * @param offsetY 距离顶部的偏移量
	 * @param offsetX 箭头相对于文字左边的偏移量
	 * @param showTime 显示时间(ms)
	 * @param showMsg 提示消息
	 * @param isInverseArrow 箭头是否倒过来
	 * */
	public synchronized void show(Context context, int offsetY, int offsetX,
			long showTime,  CharSequence showMsg,boolean isInverseArrow,int systemIconIndex, VIEW_TYPE type) {
		// The passed context only supplies the package name for the layout parameters, while
		// inflation uses the application context. A null type adds nothing.
		WindowManager.LayoutParams mLayoutparams = createLayoutParams(context, offsetY);
		
		View view = null;
		
		if(type == VIEW_TYPE.VIEW_TYPE_SANSUNG) {
			view = createSamsungView(offsetX,showMsg, isInverseArrow, systemIconIndex);
		
		} else if(type == VIEW_TYPE.VIEW_TYPE_CLASSIC) {
			view = createClassicView(offsetX,showMsg, isInverseArrow);
		
		}
		
		if(view != null) {
			
			windowManager.addView(view, mLayoutparams);
			// new Handler() binds to the calling thread's Looper, so show must run on a thread
			// that has one, such as the main thread.
			Handler handler = new Handler();
			
			handler.postDelayed(dismissTask, showTime);
			FloatGuideHolder holder = new FloatGuideHolder(this,view,handler);
			
			if(guideViews==null) {
				guideViews = new ArrayList();
			}
			
			guideViews.add(holder);
			
		}
		
		
	}
	
	private int getSystemIconRes(int systemIoconIndex) {
		
		// Maps index 1 and 2 to icons and anything else to -1, which createSamsungView treats as
		// having no icon.
		int iconRes = -1;
		switch(systemIoconIndex) {
		case 1:
			iconRes = R.drawable.float_sys_1;
			break;
		case 2:
			iconRes = R.drawable.float_sys_2;
			break;
		default:
			break;
		}
		
		return iconRes;
		
		
	}
	
	private View createSamsungView(int offsetX,CharSequence showMsg, boolean isInverseArrow, int systemIconIndex) {
		View tempView = inflater.inflate(R.layout.float_guide_2, null);
		RelativeLayout float_area = (RelativeLayout)tempView.findViewById(R.id.float_area);
		ImageView icon = (ImageView) tempView.findViewById(R.id.icon);
		TextView txtContent = (TextView) tempView.findViewById(R.id.content);

		// Padding is adjusted from the freshly inflated layout's values, so it never accumulates.
		// The upward arrow keeps the padding as it is, and the downward arrow adds 3dp to the
		// icon's top padding.
		if (isInverseArrow) {
			int paddingTop = icon.getPaddingTop();
			int paddingdown = icon.getPaddingBottom();
			
			paddingTop = paddingTop + 0;
			icon.setPadding(icon.getPaddingLeft(), paddingTop, icon.getPaddingRight(), paddingdown);
			
			int paddingTop_txt = txtContent.getPaddingTop();
			int paddingBottom_txt = txtContent.getPaddingBottom();
			paddingTop_txt = paddingTop_txt + 0;
			txtContent.setPadding(txtContent.getPaddingLeft(), paddingTop_txt, txtContent.getPaddingRight(), paddingBottom_txt);
			
			float_area.setBackgroundResource(R.drawable.float_arrow_up);
		} else {
			int paddingTop = icon.getPaddingTop();
			int paddingdown = icon.getPaddingBottom();
			paddingTop = paddingTop + DensityUtil.dpToPx(3.0F);
			paddingdown = paddingdown + 0;
			icon.setPadding(icon.getPaddingLeft(), paddingTop, icon.getPaddingRight(), paddingdown);

			int paddingTop_txt = txtContent.getPaddingTop();
			int paddingBottom_txt = txtContent.getPaddingBottom();
			paddingBottom_txt = paddingBottom_txt + 0;
			txtContent.setPadding(txtContent.getPaddingLeft(), paddingTop_txt, txtContent.getPaddingRight(), paddingBottom_txt);
			
			float_area.setBackgroundResource(R.drawable.float_arrow_down);
		}
		
		int iconId = getSystemIconRes(systemIconIndex);
		if(iconId != -1) {
			icon.setImageResource(iconId);
		} else {
			//当该项目没有图标时，需要隐藏图片空间
			icon.setVisibility(View.GONE);
			//并且text需要居中
			txtContent.setGravity(Gravity.CENTER_HORIZONTAL);
			
		}
	
		txtContent.setText(showMsg);
		
		return tempView;
		
	}
	
	private View createClassicView(int offsetX,CharSequence showMsg, boolean isInverseArrow) {
		View tempView = inflater.inflate(R.layout.float_guide_1, null);

		
		// Exactly one of the two arrow views stays visible, matching isInverseArrow.
		tempView.findViewById(R.id.icon).setVisibility(View.GONE); // 不显示icon
		View arrow ;
		if (isInverseArrow) {
			arrow = tempView.findViewById(R.id.arrow_up);
			arrow.setBackgroundResource(R.drawable.poparrow_up);
			tempView.findViewById(R.id.arrow).setVisibility(View.GONE);
		} else {
			arrow = tempView.findViewById(R.id.arrow);
			arrow.setBackgroundResource(R.drawable.poparrow);
			tempView.findViewById(R.id.arrow_up).setVisibility(View.GONE);
		}
		arrow.setVisibility(View.VISIBLE);
		TextView txtContent = (TextView) tempView.findViewById(R.id.content);
		

		txtContent.setText(showMsg);

		// 隐藏ARROW
		if (offsetX <= 0) {
			arrow.setVisibility(View.GONE);
		}

		((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = offsetX;
		

		
		return tempView;
	}
	
	/**
	 * 引导消失
	 * */
	public synchronized void hideAll() {
		// Holders whose view is already null stay in the list. All others have their pending
		// dismiss removed and their view detached, and are then dropped.
		if(guideViews!=null&&guideViews.size()>0) {
			Iterator iterator = guideViews.iterator();
			while(iterator.hasNext()) {
				FloatGuideHolder holder = (FloatGuideHolder)iterator.next();
				
				if(holder.view != null) {
					// 提前停止定时任务
					if (holder.handler != null) {
						holder.handler.removeCallbacks(dismissTask);
						holder.handler = null;
					}
					windowManager.removeView(holder.view);
					holder.view = null;
					iterator.remove();
					
				}
			}
		}	
	}
	
	
/**
 * 创建WindowManager.LayoutParams
 * */
@SuppressWarnings("deprecation")
private LayoutParams createLayoutParams(Context context,int offsetY) {
	// Type, format and flags are each set twice, and the second assignment wins, so the window is
	// not focusable and passes touches outside it to the windows behind. Height is a fixed 70dp,
	// width fills the screen, and y moves the window down from the top by offsetY. TYPE_PHONE
	// windows need the overlay permission to be added.
	WindowManager.LayoutParams mLayoutparams = new WindowManager.LayoutParams();
	mLayoutparams.gravity = Gravity.TOP ;
	mLayoutparams.format = PixelFormat.RGBA_8888;
	
	mLayoutparams.height =  DensityUtil.dpToPx(70.0F);
	mLayoutparams.width = LayoutParams.FILL_PARENT;
	
	mLayoutparams.type = LayoutParams.TYPE_PHONE;
	mLayoutparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
	mLayoutparams.y = offsetY;
	
	mLayoutparams.type = LayoutParams.TYPE_PHONE;
	mLayoutparams.format = PixelFormat.RGBA_8888;
	mLayoutparams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
			| LayoutParams.FLAG_NOT_TOUCH_MODAL;
	mLayoutparams.packageName = context.getApplicationContext().getPackageName();
	return mLayoutparams;
}

/**显示需要提示更新的弹窗*/
public void showUpdateTips() {
	TipsConfiguration.dispatchShow(
			":TIPS_DISABLE_UPDATE", 
			"default", 
			0 
			);
}

/**
 * 显示AB的提示弹窗
 * @param needTipForceStop  是否需要提示force stop对话框
 * @param needTipDisable  是否需要提示disable对话框
 */
public void showAbTips(boolean needTipForceStop, boolean needTipDisable, long showDelayTime){
	// On KitKat and later the disable step uses the Android 4.4 text. When both tips are needed,
	// the disable tip is dispatched with 1 and the force-stop tip with 2, while a single tip is
	// dispatched with 0.
	int diabledMsgId = 0;
	int forceStopMsgId = 0;
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		diabledMsgId = R.string.ab_disable_step1_android44;
	}else{
		diabledMsgId = R.string.ab_disable_step1;
	}
	forceStopMsgId = R.string.ab_disable_step2;
	if(needTipForceStop && needTipDisable){
		TipsConfiguration.dispatchShowWithResId(":TIPS_DISABLE_AB", "default", diabledMsgId, 1);
		TipsConfiguration.dispatchShowWithResId(":TIPS_FORCE_STOP_AB", "default", forceStopMsgId, 2);
	}else if(needTipForceStop){
		TipsConfiguration.dispatchShowWithResId(":TIPS_FORCE_STOP_AB", "default", forceStopMsgId, 0);
	}else if(needTipDisable){
		TipsConfiguration.dispatchShowWithResId(":TIPS_DISABLE_AB", "default", diabledMsgId, 0);
	}
}


/**显示强制停止的提示弹窗*/
public void showForceStopTips() {
	// Unlike the other dispatches, this passes null instead of "default" as the second argument.
	TipsConfiguration.dispatchShowWithResId(
			":TIPS_FORCE_STOP_AB", 
			null, R.string.ab_disable_step2, 
			0 
			);
}

	
	
	
	
	
}
