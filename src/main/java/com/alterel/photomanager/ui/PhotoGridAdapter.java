/*
 * Feeds the media grid from its own copy of the list and records removed items separately.
 * Selection is read from each MediaFile's own flag, so counts and sizes are recomputed by scanning
 * the items on every call. removeItems moves items into the deleted list and counts images, and
 * the deletion getters supply the totals that finishWithResult reports. getView sizes each cell
 * from the parent's width and rebinds its listeners on every call.
 */
package com.alterel.photomanager.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PhotoGridAdapter extends BaseAdapter {

    PhotoGridActivity activity;
    /**
     * Live list returned by getItems; applyTheme edits its MediaFile objects in place.
     */
    private ArrayList items;
    /**
     * Grows with every removeItems call and is never cleared, so the totals cover the whole
     * session.
     */
    private ArrayList deletedItems;
    private boolean showFileName;
    /**
     * Counts removed items of media type 1 only; finishWithResult treats every other deletion as a
     * video.
     */
    private int deletedImageCount;

    /**
     * The list is copied, so later changes to the caller's list do not reach the grid, and it must
     * not be null.
     */
    public PhotoGridAdapter(PhotoGridActivity activity, ArrayList list, boolean flag) {
        super();
        items = null;
        deletedItems = null;
        showFileName = false;

        this.activity = activity;
        items = new ArrayList();
        items.addAll(list);
        deletedItems = new ArrayList();
        showFileName = flag;
    }

    /**
     * With sort set, the whole list is re-sorted by Collections.sort, which needs MediaFile to be
     * Comparable.
     */
    public void addItems(ArrayList arraylist, boolean sort) {
        if (sort) {
            items.addAll(arraylist);
            Collections.sort(items);
        } else {
            items.addAll(arraylist);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Only the upper bound is checked; an index past the end yields null, and getView then
        // skips binding.
        if (items != null && items.size() > i)
            return items.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int countSelected() {
        Iterator iterator = items.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            MediaFile file = (MediaFile) iterator.next();
            count = file.isSelected() ? count + 1 : count;
        }

        return count;
    }

    public long selectedTotalSize() {
        Iterator iterator = items.iterator();
        long total = 0L;
        while (iterator.hasNext()) {
            MediaFile file = (MediaFile) iterator.next();
            total = file.isSelected() ? total + file.getSize() : total;
        }
        return total;
    }

    public ArrayList getSelectedItems() {
        ArrayList list = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MediaFile file = (MediaFile) iterator.next();
            if (file.isSelected()) {
                list.add(file);
            }
        }
        return list;
    }

    @Override
    public View getView(final int position, android.view.View view, ViewGroup viewgroup) {
        View layoutView = view;
        PhotoGridViewHolder viewholder;
        if (layoutView == null) {
            viewholder = new PhotoGridViewHolder();
            layoutView = LayoutInflater.from(activity).inflate(
                R.layout.grid_view_item, null);
            viewholder.container = (FrameLayout) layoutView
                    .findViewById(R.id.picView_parent);
            viewholder.thumbnail = (ImageView) layoutView
                    .findViewById(R.id.picView);
            viewholder.checkBox = (ImageView) layoutView
                    .findViewById(R.id.picCheckBtn);
            viewholder.playIcon = (ImageView) layoutView
                    .findViewById(R.id.video_play);
            viewholder.overlay = layoutView.findViewById(R.id.check_layout);
            viewholder.durationText = (TextView) layoutView.findViewById(R.id.pic_name);
            if (showFileName)
                viewholder.durationText.setVisibility(View.VISIBLE);
            layoutView.setTag(viewholder);
        } else {
            viewholder = (PhotoGridViewHolder) layoutView.getTag();
        }

        final View vg = layoutView;
        // Three square cells per row after 12dp of spacing: if 12dp is 36px on a 1080px-wide grid,
        // each cell is (1080 - 36) / 3 = 348px and the tap overlay is 174px.
        int itemwidth = (viewgroup.getWidth() - CommonUtils.dipToPx(activity, 12F)) / 3;
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) viewholder.container
                .getLayoutParams();
        layoutparams.width = itemwidth;
        layoutparams.height = itemwidth;
        viewholder.container.setLayoutParams(layoutparams);
        FrameLayout.LayoutParams selParams = (FrameLayout.LayoutParams) viewholder.overlay
                .getLayoutParams();
        selParams.height = itemwidth / 2;
        selParams.width = itemwidth / 2;
        viewholder.overlay.setLayoutParams(selParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewholder.thumbnail
                .getLayoutParams();
        params.height = itemwidth;
        params.width = itemwidth;
        viewholder.thumbnail.setLayoutParams(params);
        MediaFile file = (MediaFile) getItem(position);
        if (file != null) {
            if (showFileName) {
                String s1 = file.getFilePath();
                if (s1 != null) {
                    // A path whose last separator is at index 0, or that has none, leaves the text
                    // unchanged.
                    int index = s1.lastIndexOf(File.separatorChar);
                    if (index > 0) {
                        viewholder.durationText.setText(s1.substring(index + 1));
                    }
                }
            }
            // Listeners are rebuilt on every bind, so a recycled cell always refers to its current
            // file and position.
            viewholder.thumbnail.setOnClickListener(new PhotoGridItemClickListener(this, vg, file, position));
            if (file.isSelected()) {
                viewholder.checkBox.setImageResource(R.drawable.photo_grid_checkbox_checked);
            } else {
                viewholder.checkBox.setImageResource(R.drawable.photo_grid_checkbox_unchecked);
            }
            final ImageView checkBox = viewholder.checkBox;
            viewholder.overlay.setOnClickListener(new PhotoGridCheckClickListener(this, file, checkBox));
            PhotoDisplayHelper.displayPhoto(file, viewholder.thumbnail, false);
            if (file.getMediaType() == 3) {
                viewholder.playIcon.setVisibility(View.VISIBLE);
            } else {
                viewholder.playIcon.setVisibility(View.GONE);
            }
        }

        return layoutView;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Null or empty input is ignored. Every passed item is counted and recorded as deleted whether
     * or not items contained it, so callers should pass only this adapter's items.
     */
    public void removeItems(ArrayList arraylist) {
        if (arraylist != null && arraylist.size() != 0) {
            Iterator iterator = arraylist.iterator();
            while (iterator.hasNext()) {
                MediaFile mediafile = (MediaFile) iterator.next();
                if (mediafile.getMediaType() == 1)
                    deletedImageCount++;
            }
            items.removeAll(arraylist);
            deletedItems.addAll(arraylist);
            notifyDataSetChanged();
        }
    }

    public int getDeletedCount() {
        return deletedItems.size();
    }

    public int getDeletedImageCount() {
        return deletedImageCount;
    }

    public ArrayList getDeletedItems() {
        return deletedItems;
    }

    /**
     * Summed afresh from deletedItems on each call.
     */
    public long getDeletedSize() {
        long deletedSize = 0L;
        Iterator iterator = deletedItems.iterator();
        while (iterator.hasNext()) {
            MediaFile mediafile = (MediaFile) iterator.next();
            deletedSize += mediafile.getSize();
        }
        return deletedSize;
    }
}
