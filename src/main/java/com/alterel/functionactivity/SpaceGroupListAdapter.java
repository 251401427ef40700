/*
 * Expandable list adapter whose groups are the entries of the activity's headerList and which
 * reports no children, so each row is only a group header with an icon, a title and a status area.
 * getGroupView chooses one of three status widgets from the item's state. It also chooses a
 * separator line depending on whether the row is the last one. The child and pinned-header methods
 * return fixed defaults or do nothing.
 */
package com.alterel.functionactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.widget.ColorPointMoveLoadingView;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

class SpaceGroupListAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    
    final SpaceManagerActivity activity;
    
    SpaceGroupListAdapter(final SpaceManagerActivity managerActivity) {
        super();
        activity = managerActivity;
    }
    
    public int getGroupCount() {
        // A null headerList counts as zero groups instead of failing.
        return activity.headerList == null ? 0 : activity.headerList.size();
    }
    
    public int getChildrenCount(final int groupPosition) {
        // Every group reports zero children, so the child methods only return placeholders.
        return 0;
    }
    
    public Object getGroup(final int groupPosition) {
        return null;
    }
    
    public Object getChild(final int groupPosition, final int childPosition) {
        return null;
    }
    
    public long getGroupId(final int groupPosition) {
        // The position itself serves as the id; since hasStableIds is false, the list does not
        // treat ids as lasting across data changes.
        return groupPosition;
    }
    
    public long getChildId(final int groupPosition, final int childPosition) {
        return 0;
    }
    
    public boolean hasStableIds() {
        return false;
    }
    
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        View statusView = convertView;
        if (statusView == null) {
            // The view is inflated from the application context with no parent. A recycled
            // convertView is reused as it is, so every visibility below must be set on each call.
            final LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
            statusView = inflater.inflate(R.layout.adapter_junk_sort_item, null);
        }
        final ImageView icon = (ImageView) statusView.findViewById(R.id.junk_sort_icon);
        final TextView titleView = (TextView) statusView.findViewById(R.id.junk_sort_label);
        final ImageView statusImage = (ImageView) statusView.findViewById(R.id.junk_status_image);
        final TextView statusText = (TextView) statusView.findViewById(R.id.junk_sort_status);
        final ColorPointMoveLoadingView progressLoader = (ColorPointMoveLoadingView) statusView.findViewById(R.id.junk_progress);
        final View splitLineView = statusView.findViewById(R.id.header_seperator_line);
        final View splitLineViewLast = statusView.findViewById(R.id.header_seperator_line_last);
        final SpaceGroupItem item = activity.headerList.get(groupPosition);
        icon.setImageResource(item.iconRes);
        titleView.setText(item.titleRes);
        // Only the last group shows the last-row separator, and all others show the normal one.
        if (groupPosition != getGroupCount() - 1) {
            splitLineView.setVisibility(View.VISIBLE);
            splitLineViewLast.setVisibility(View.GONE);
        } else {
            splitLineView.setVisibility(View.GONE);
            splitLineViewLast.setVisibility(View.VISIBLE);
        }
        final int junkStatus = item.state;
        // FINISHED hides all three status widgets, PROCESSING shows only the loader, ZERO_CLEAN
        // shows only the image and NON_ZERO_ITEMS shows only the text; any other value hides all
        // three.
        if (junkStatus == SpaceGroupItem.FINISHED) {
            statusText.setVisibility(View.GONE);
            progressLoader.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
        } else if (junkStatus == SpaceGroupItem.PROCESSING) {
            statusText.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            progressLoader.setVisibility(View.VISIBLE);
        } else if (junkStatus == SpaceGroupItem.ZERO_CLEAN) {
            // Sizes the status image to the loader's current width so that the image fills the
            // same slot.
            DensityUtil.setViewSize(statusImage, progressLoader.getWidth(), -3);
            progressLoader.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            statusImage.setVisibility(View.VISIBLE);
        } else if (junkStatus == SpaceGroupItem.NON_ZERO_ITEMS) {
            progressLoader.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
            progressLoader.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
        }
        return statusView;
    }
    
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
        return null;
    }
    
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }
    
    // pinned header
    @Override
    public int getHeaderState(final int groupPosition, final int childPosition) {
        // Returns header state 0 for every position, and configureHeader and setHeaderOffset do
        // nothing, so this adapter does not customise the pinned header.
        return 0;
    }

    @Override
    public void configureHeader(final View header, final int podIndex) {
        ;
    }

    @Override
    public void setHeaderOffset(final View header, final float offset, final float currentY) {
        ;
    }
}
