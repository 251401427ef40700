/*
 * Abstract base that fixes the contract between the space screen's list and each card: abstract
 * queries for counts, sizes and items, abstract view binding, and abstract click and dialog
 * handling. The few concrete methods only forward to those abstract ones. setItemListener goes to
 * setHost, the two performItemClick overloads pick onGroupClick or onChildClick by the parent's
 * static type, getSelectedSize goes to getGroupId, and release goes to clearDialog. A subclass
 * therefore supplies all behaviour through the abstract methods, and the screen can call either
 * the concrete or the abstract name.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.alterel.functionfragment.JunkItem;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

/**
 * One card of the space manager's list (big files, similar photos, APK files, rarely used apps,
 * caches, junk summary, apps to move): what the screen asks of each card. The cards themselves
 * are the JunkItemAdapter kinds that SpaceScanManager fills.
 */
public abstract class SpaceCard {

	public abstract int getViewType();

	public abstract int getChildViewType(int position);

	public abstract int getCount();

	public abstract int getItemCount();

	public abstract List getItems();

	public abstract Object getChildAt(int group, int child);

	public abstract long getItemSizeAt(int position);

	public abstract long getTotalSize();

	/** The size of the card's items whose box is ticked (checked true) or not (false). */
	public abstract long getGroupId(boolean checked);

	public abstract JunkFileInfo getGroupItem();

	public abstract AppJunkInfo getFirstItem();

	public abstract Object removeItem(int position);

	public abstract SpaceCard copyCheckedItems();

	public abstract void removeCheckedItems();

	public abstract boolean canLongClick();

	public abstract boolean hasMore();

	public abstract boolean hasHeader();

	public abstract boolean isCollapsed();

	public abstract void setSelectMode(boolean selectMode);

	public abstract void setSimpleMode(boolean simpleMode);

	public abstract View getView(int position, boolean selected, View convertView, ViewGroup parent);

	public abstract void bindGroupView(View view);

	public abstract void onMoreClick(View view);

	public abstract boolean onGroupClick(ExpandableListView parent, View view, int position, long id);

	public abstract boolean onChildClick(AdapterView parent, View view, int position, long id);

	public abstract void setHost(JunkAdapterHost host);

	public abstract void clearDialog();

	/** The screen that hosts the card; null detaches it. */
	public void setItemListener(ItemListener listener) {
		setHost(listener);
	}

	/** A click on row position of this card. */
	public boolean performItemClick(ExpandableListView parent, View view, int position, long id) {
		// Overload resolution picks this version when the parent is typed as an
		// ExpandableListView, and the result is whatever the subclass's onGroupClick reports as
		// handled.
		return onGroupClick(parent, view, position, id);
	}

	/** A long click on row position of this card (the cards take it as a child click). */
	public boolean performItemClick(AdapterView parent, View view, int position, long id) {
		// This version is chosen for any parent typed only as an AdapterView, so its result is
		// that of the subclass's onChildClick.
		return onChildClick(parent, view, position, id);
	}

	/** The size that cleaning this card would free: the size of its checked items. */
	public long getSelectedSize(boolean checkedOnly) {
		// checkedOnly is passed straight through as the checked flag, so false gives the size of
		// the unticked items instead.
		return getGroupId(checkedOnly);
	}

	/** Drops what the card holds on to when the screen goes away (its open dialog). */
	public void release() {
		clearDialog();
	}

	/** Takes child row child out of the card's row position once that child has been swiped away. */
	public void setItemsChecked(int position, int child) {
		List items = getItems();
		// A null list, a position out of range or an item that is not a JunkItem leaves the card
		// unchanged; for example, position 3 on a two-item list does nothing. The child index
		// itself is passed on without a check.
		if (items != null && position >= 0 && position < items.size() && items.get(position) instanceof JunkItem) {
			((JunkItem) items.get(position)).removeChild(child);
		}
	}
}
