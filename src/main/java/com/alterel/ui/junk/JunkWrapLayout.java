/*
 * Holds the per-row state of a swipeable list row and drives its back layer. A row carries its
 * group and child positions, its lock and movable flags, a name and a cached info object. The
 * swipe state records which background was last shown, so repeated show calls during one drag do
 * no extra work. resetViews restores the front and back views and clears that state, so the next
 * swipe applies its colors again.
 */
package com.alterel.ui.junk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.alterel.lite.R;
import com.alterel.ui.widget.ViewCompatHelper;
import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * Implementation of a swipeable wrapper around a ListView row item
 *
 */
public class JunkWrapLayout extends LinearLayout {
	
	private boolean moveable = true;
	
	private boolean locked = false;
	
	/**
	 * Both positions stay -1 until a setter assigns them.
	 */
	private int groupPosition = -1;
	
	private int childPosition = -1;
	
	/**
	 * Looked up on the first show call and then cached. If the row has no back_layout child, it
	 * stays null and the show calls do nothing.
	 */
	private View backLayout;
	
	/**
	 * -1 means no background is shown, 1 means the left-swipe background and 2 means the
	 * right-swipe background.
	 */
	private int swipeState = -1;
	
	private boolean enableDelete = false;
	
	private String itemName;
	
	private AppJunkInfo cacheInfo;

    public JunkWrapLayout(Context context) {
        super(context);
    }

    public JunkWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public boolean isEnableDelete() {
		return enableDelete;
	}

	public void setEnableDelete(boolean enableDelete) {
		this.enableDelete = enableDelete;
	}
	
	public void setCacheInfo(AppJunkInfo info) {
		cacheInfo = info;
	}
	
	public AppJunkInfo getCacheInfo() {
		return cacheInfo;
	}
    
    public boolean isMoveable() {
    	return moveable;
    }
    
    public void setMoveable(boolean v) {
    	moveable = v;
    }
	
	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
    
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean itemLocked) {
		this.locked = itemLocked;
	}
	
	public void showLeftSwipeBackground() {
		if (backLayout == null) {
			backLayout = findViewById(R.id.back_layout);
		}
		
		// Skipping when the state is already 1 avoids reloading the color and toggling visibility
		// on every move event of the same swipe.
		if ((backLayout != null) && (swipeState != 1)) {
			swipeState = 1;
			View leftView = findViewById(R.id.back_left);
			View rightView = findViewById(R.id.back_right);
			Resources resources = this.getContext().getResources();
			int colorValue = resources.getColor(R.color.swipe_left_bg);
			backLayout.setBackgroundColor(colorValue);
			backLayout.setVisibility(View.VISIBLE);
			// A left swipe shows the right-hand label and hides the left one. INVISIBLE, unlike
			// GONE, keeps the hidden view's space in the layout.
			if (leftView != null) {
				leftView.setVisibility(View.INVISIBLE);
			}
			if (rightView != null) {
				rightView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void showRightSwipeBackground() {
		if (backLayout == null) {
			backLayout = findViewById(R.id.back_layout);
		}
		
		// Mirror of the left case: state 2 shows back_left and hides back_right over the
		// right-swipe color.
		if ((backLayout != null) && (swipeState != 2)) {
			swipeState = 2;
			View leftView = findViewById(R.id.back_left);
			View rightView = findViewById(R.id.back_right);
			Resources resources = this.getContext().getResources();
			int colorValue = resources.getColor(R.color.swipe_right_bg);
			backLayout.setBackgroundColor(colorValue);
			backLayout.setVisibility(View.VISIBLE);
			if (leftView != null) {
				leftView.setVisibility(View.VISIBLE);
			}
			if (rightView != null) {
				rightView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void resetSwipeState() {
		swipeState = -1;
	}
	
	public void resetViews() {
		// Clearing the state makes the next show call apply its color and visibility again.
		resetSwipeState();		
		View frontView = findViewById(R.id.front_layout);
		if (frontView != null)
		{
			ViewCompatHelper.setViewAlpha(frontView, 1);	
			ViewHelper.setTranslationX(frontView, 0);        										
		}
		View backView = findViewById(R.id.back_layout);
		// The back layer is hidden, set transparent and returned to full alpha, so a reused row
		// shows no swipe background.
		if (backView != null) {
			backView.setVisibility(View.GONE);
			backView.setBackgroundColor(Color.TRANSPARENT);
			ViewCompatHelper.setViewAlpha(backView, 1);
		}			
	}
	
	public String getItemName() {
		return itemName;
	}
	
	public void setItemName(String n) {
		itemName = n;
	}
	
	/**
	 * The label depends on the lock flag and on success. Locked with success gives unlocked,
	 * locked without success gives unlock, unlocked with success gives locked, and otherwise the
	 * label is lock.
	 */
	public void updateLockLabel(boolean succ) {
		TextView labelView = (TextView)findViewById(R.id.back_left);
		if (labelView != null) {
			if (isLocked()) {
				if (succ) {
					setTextViewText(R.string.operation_unlocked, labelView);
				} else {
					setTextViewText(R.string.operation_unlock, labelView);
				}
			} else {
				if (succ) {
					setTextViewText(R.string.operation_locked, labelView);
				} else {
					setTextViewText(R.string.operation_lock, labelView);
				}
			}	
		}
	}
	
	public void setTextViewText(int id, TextView tv) {
		String val = getContext().getString(id);
		// Avoid setting text if there is no change.
		if (!val.equals(tv.getText())) {
			tv.setText(val);
		}
	}
}
