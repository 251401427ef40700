/*
 * Base adapter that flattens sections, each with an optional header row followed by its child
 * rows, into the single position space a ListView uses. Subclasses supply section and child
 * counts, children and child views; every flat position is mapped back to a section and child
 * index by counting the rows of earlier sections. Header rows get view types placed after the
 * child types and are disabled, and item clicks are converted to section and child indexes before
 * reaching onChildItemClick.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class ProcessSectionAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    /**
     * Default: no section has a header row; a subclass returns true to reserve one leading row for
     * that section.
     */
    public boolean isSectionHeader(int section) {
        return false;
    }

    /** Whether the section exists and shows a header row (the pinned header follows it). */
    public boolean hasGroup(int section) {
        return section >= 0 && section < getSectionCount() && isSectionHeader(section);
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public Object getSectionItem (int section){
        return null;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    public int getHeaderViewTypeCount() {
        return 0;
    }

    public int getChildViewType(int section, int childPosition) {
        return 0;
    }


    public int getHeaderViewType(int section) {
        return 0;
    }

    final public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Header rows are disabled, so clicks reach here only for child rows and the child index
        // is valid.
        onChildItemClick(parent, view, getSectionIndex(pos), getChildPosition(pos), id);
    }


    public void onChildItemClick(AdapterView parent, View view, int section, int childPosition,
            long id) {
    }


    final public int getCount() {
        // Counting the rows before the section past the last one gives the total, headers
        // included.
        return countItemsBefore(getSectionCount());
    }


    public boolean isEmpty() {
        return getCount() == 0;
    }

    final public Object getItem(int position) {
        int section = getSectionIndex(position);
        return isHeaderPosition(position) ? (isSectionHeader(section) ? getSectionItem(section) : null) : getChild(section, getChildPosition(position));
    }


    public long getItemId(int position) {
        return position;
    }

    final public View getView(int pos, View convertView, ViewGroup parent) {
        int section = getSectionIndex(pos);
        return isHeaderPosition(pos) ? (isSectionHeader(section) ? getSectionHeaderView(section, convertView, parent) : null) : getChildView(section, getChildPosition(pos), convertView, parent);
    }

    protected int getSectionIndex(int position) {
        int section = 0;
        // Scans for the first section whose start row exceeds position, then steps back one. With
        // headers and child counts 2 and 3, sections start at 0 and 3 and the total is 7, so
        // position 4 gives section 1. position must be below getCount(), since countItemsBefore
        // stops rising at the total.
        for (; countItemsBefore(section) <= position; ++section);
        return section - 1;
    }


    protected int getChildPosition(int position) {
        int section = getSectionIndex(position);
        int childPosition = position - countItemsBefore(section);
        // In that example position 4 is 4-3=1 rows into section 1; the header takes row 0, so this
        // is child 0.
        return isSectionHeader(section) ? childPosition - 1 : childPosition;
    }


    protected boolean isHeaderPosition(int position) {
        int section = getSectionIndex(position);
        // A header is the first row of its section; in the example position 3 is section 1's
        // header.
        return isSectionHeader(section) && (countItemsBefore(section) == position);
    }




    protected int countItemsBefore(int section) {
        int itemsCount = 0;
        // The cap at the section count makes any section index past the last yield the total row
        // count.
        for (int i = 0; i < Math.min(getSectionCount(), section); ++i) {
            if (isSectionHeader(i)) ++itemsCount;
            itemsCount += getChildCount(i);
        }
        return itemsCount;
    }


    final public int getItemViewType(int position) {
        int viewType;
        int section = getSectionIndex(position);

        if (isHeaderPosition(position)) {
            // Header types are offset by the child type count so the two ranges never collide;
            // with one child type, header type t becomes t+1.
            viewType = getChildViewTypeCount() + getHeaderViewType(section);
        } else {
            viewType = getChildViewType(section, getChildPosition(position));
        }
        return viewType;
    }


    final public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which runs from 0 to this count minus
        // one.
        return getChildViewTypeCount() + getHeaderViewTypeCount();
    }

    public boolean isEnabled(int position) {
        // Headers are not clickable, so only child rows produce item clicks.
        return !isHeaderPosition(position);
    }


    abstract public int getSectionCount();


    abstract public int getChildCount(int section);


    abstract public Object getChild(int section, int childPosition);


    abstract public View getChildView(int section, int childPosition, View convertView, ViewGroup parent);
}
