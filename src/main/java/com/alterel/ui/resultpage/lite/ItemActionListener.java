/*
 * Callback that is told which result item the user picked.
 */
package com.alterel.ui.resultpage.lite;

import com.alterel.ui.resultpage.item.ResultItem;

public interface ItemActionListener 
{
	public void onItemSelected(ResultItem item);
}
