/*
 * Shows wizard sub-items in a horizontal gallery inside a result group. On inflation it sets the
 * gallery padding and spacing, binds an adapter and restores the saved selection. It also installs
 * click and selection listeners that call back into this item. selectedIndex survives
 * re-inflation, and selecting a valid position reports that sub-item as shown.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.view.LayoutInflater;

import com.alterel.ui.resultpage.lite.GroupItemHolder;
import com.alterel.ui.resultpage.lite.ResultGroupItem;
import com.alterel.util.DensityUtil;

import java.util.List;

public class WizardGalleryItem extends ResultGroupItem {

	List wizards;
	/**
	 * Computed once when the class loads, from the screen width at that time. For example, if the
	 * dip values come out as 50 dp = 150 px and 4 dp = 12 px on a 1080 px screen, ITEM_WIDTH is
	 * 1080 - 150 - 2 * 12 = 906.
	 */
	public static final int ICON_SIZE = DensityUtil.dipToPx(50f);
	public static final int ICON_SPACING = DensityUtil.dipToPx(4f);
	public static final int BOTTOM_PADDING = DensityUtil.dipToPx(12f);
	public static final int ITEM_WIDTH = DensityUtil.getScreenWidth()
			- ICON_SIZE - ICON_SPACING * 2;
	public int selectedIndex;
	private WizardsGalleryAdapter galleryAdapter;
	
	@Override
	public void onInflateContent(LayoutInflater inflater) {
		inflateWizard();
		
		applyGalleryLayout(holder);
		// The adapter is built on the first inflation only, so it keeps the wizards list it was
		// given then and is reused afterwards.
		if (galleryAdapter == null)
		{
			galleryAdapter = new WizardsGalleryAdapter(inflater, wizards);
		}
		
		holder.wizardGallery.setAdapter(galleryAdapter);
		
		holder.wizardGallery.setSelection(selectedIndex);
		holder.wizardGallery.setOnItemClickListener(
				new WizardItemClickListener(this));
		holder.wizardGallery
				.setOnItemSelectedListener(new WizardItemSelectedListener(this));
		
	}
	
	/**
	 * The index is stored before the bounds check, so an out-of-range position is still remembered
	 * and passed to setSelection on the next inflation.
	 */
	final void selectItem(int selectedItemPos) {
		selectedIndex = selectedItemPos;
	    if (wizards != null && !wizards.isEmpty())
	    {
	      if (selectedIndex >= wizards.size()) {
	        return;
	      }
	      CMWizardeSubItem cmWizardeSubItem = (CMWizardeSubItem)wizards.get(selectedItemPos);
	      cmWizardeSubItem.reportShown();
	    }
	  }
	
	private void applyGalleryLayout(GroupItemHolder holder) {
		holder.wizardParent.setPadding(0, 0, 0, BOTTOM_PADDING);
		holder.wizardGallery.setSpacing(ICON_SPACING);
	}

	public void reportProgress()
	{
		for (CMWizardeSubItem subItem : (List<CMWizardeSubItem>) wizards)
			subItem.reportProgress(posId);
	}
}
