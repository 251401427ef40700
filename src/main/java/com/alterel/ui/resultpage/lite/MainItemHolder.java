/*
 * Caches the child views of one main result row. MainResultItem stores it as the row's tag so
 * recycled rows skip the lookups. Stub-backed fields for the one, two and more layouts are filled
 * only after the matching inflate method runs, and the flags record which stubs have already been
 * replaced.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.autostarts.ui.RoundRectTextView;
import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.SpecialPercentCircleView;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.IconView;

public class MainItemHolder
{
	public CmViewAnimator animator;
	public ViewStub shareStub;
	public ViewStub oneStub;
	public ViewStub twoStub;
	public ViewStub moreStub;
	/**
	 * These flags live in the holder, and so with the recycled row, because each stub may be
	 * inflated only once.
	 */
	public boolean shareInflated = false;
	public boolean oneInflated = false;
	public boolean twoInflated = false;
	public boolean moreInflated = false;
	/**
	 * Each inflate method repoints this to the divider inside the child it shows, so createView
	 * toggles the current layout's line.
	 */
	public View groupLine;
	// 1 item.
	public ImageView oneIcon;
	public TextView oneTitle;
	public RoundRectTextView oneFlag;
	public TextView oneName;
	public TextView oneDesc;

	// 2 items.
	public TextView twoTitle;

	public RoundRectTextView twoFlag;
	public ImageView twoIcon1;
	public TextView twoName1;
	public TextView twoDesc1;
	public ImageView twoIcon2;
	public TextView twoName2;
	public TextView twoDesc2;

	// more than 2 items.
	public TextView moreTitle;
	public RoundRectTextView moreFlag;

	public ImageView moreIcon1;
	public ImageView moreIcon2;
	public ImageView moreIcon3;
	public ImageView moreIcon4;
	public View moreIconLayout;

	public RelativeLayout normalRoot;
	public ImageView normalIcon;
	public SpecialPercentCircleView normalPercentIcon;
	public TextView normalTitle;
	public TextView normalContent;
	public TextView normalButton;
	public TextView rightText;
	public FourIconView fourIcons;
	public IconView normalIconView;
	public FrameLayout boostIcon;
	
}
