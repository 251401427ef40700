/*
 * Caches the child views of one group result row so a recycled row can be rebound without repeated
 * lookups. ResultGroupItem fills it, stores it as the row's tag and reads it back on reuse. Fields
 * from the wizard and four-icon stubs stay null until those stubs are inflated.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.SpecialPercentCircleView;
import com.alterel.ui.resultpage.item.wizard.ScreenGallery;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.IconView;

public class GroupItemHolder
{
	public CmViewAnimator animator;
	public ViewStub wizardStub;
	public ViewStub fourStub;
	public ScreenGallery wizardGallery;
	public LinearLayout wizardParent;
	public ImageView largeIcon;
	public TextView largeTitle;
	public TextView largeContent;
	public TextView largeButton;
	public View largeLine;
	public ImageView normalIcon;
	public SpecialPercentCircleView normalPercentIcon;
	public TextView normalTitle;
	public TextView normalContent;
	public TextView normalButton;
	public TextView rightText;
	public FourIconView fourIcons;
	public IconView iconView;
	public FrameLayout boostIcon;
	public View normalLine;
	public LinearLayout fourIconLayout;
	public TextView fourTitle;
	public TextView fourButton;
	public View fourButtonView;
	/**
	 * Set once the matching stub is inflated. A ViewStub can inflate only once, so later binds of
	 * a recycled row just switch the displayed child.
	 */
	public boolean wizardInflated = false;
	public boolean fourInflated = false;
}
