/*
 * Supplies the full-screen pages of the photo viewer pager, one page per media file in the
 * adapter's own list. instantiateItem inflates a page, shows the play overlay only for media type
 * 3, and wires tap and drawable listeners to a zoomable image view. It then loads the picture and
 * registers the page with the custom pager so destroyItem can find it again by position.
 * removeItem and addItems change the list and call notifyDataSetChanged, and getItemPosition makes
 * the pager rebuild its pages afterwards.
 */
package com.alterel.photomanager.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.photomanager.easing.ImageViewTouch;
import com.alterel.photomanager.easing.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoDetailAdapter extends PagerAdapter {

  private ArrayList<MediaFile> items = new ArrayList();
  private LayoutInflater inflater;
  private PhotoDetailViewPager viewPager;
  PhotoDetailActivity activity;

  public PhotoDetailAdapter(PhotoDetailActivity activity, ArrayList<MediaFile> photos,
      PhotoDetailViewPager vp) {
    // Copies the caller's elements into a separate list, so later removals and additions here
    // leave the caller's list unchanged.
    this.items.addAll(photos);
    this.viewPager = vp;
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  public Object instantiateItem(ViewGroup parent, int position) {
    View itemView = null;
    
    // A position at or past the end returns null and adds nothing to the parent.
    if (items != null && position < items.size()) {
      MediaFile mediaFile = items.get(position);
      itemView = inflater.inflate(R.layout.photo_detail_item_view, parent, false);
      
      ImageView playBtn = (ImageView)itemView.findViewById(R.id.video_play);
      // Type 3 is the value this code deletes through the video media store table, so only video
      // pages show the play button.
      if (mediaFile.getMediaType() == 3) {
        playBtn.setVisibility(View.VISIBLE);
      } else {
        playBtn.setVisibility(View.GONE);
      }
      
      ImageViewTouch img = (ImageViewTouch)itemView.findViewById(R.id.imgView);
      img.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      img.setSingleTapListener(new PhotoDetailSingleTapListener(this, mediaFile));
      img.setDoubleTapListener(new PhotoDetailDoubleTapListener(this));
      img.setOnDrawableChangedListener(new PhotoDetailDrawableListener(this));
      
      PhotoDisplayHelper.displayPhoto(mediaFile, img, false);
      // Adds the page filling the parent in both dimensions; -1 is MATCH_PARENT.
      parent.addView(itemView, -1, -1);
      // Registering the view by position is what lets destroyItem remove it later without using
      // the object the pager passes back.
      viewPager.setObjectForPosition(itemView, position);
    }
    
    return itemView;
  }

  public int getCount() {
    return items != null ? items.size() : 0;
  }

  public boolean isViewFromObject(View view, Object obj) {
    // instantiateItem returns the page view itself as its key, so an identity check is enough.
    return view == obj;
  }


public MediaFile getItem(int position) {
  if (items != null && position < items.size()) {
    return items.get(position);
  }
  return null;
}

// POSITION_NONE, so pages are recreated after the data set changes
public int getItemPosition(Object obj) {
  return -2;
}

/**
 * Removes only the first element equal to file; if none matches, the pager and data stay untouched
 * and position is ignored.
 */
public void removeItem(MediaFile file, int position) {
  if (file == null) return;
  
  boolean removed = false;
  Iterator<MediaFile> it = items.iterator();
  
  while (it.hasNext()) {
    MediaFile item = it.next();
    if (item.equals(file)) {
      it.remove();
      removed = true;
      break;
    }
  }
  
  if (removed) {
    // The pager moves to the given position before the change is announced, so the rebuilt pages
    // are laid out around it.
    viewPager.setCurrentItem(position);
    notifyDataSetChanged();
  }
}

public void addItems(List<MediaFile> newItems) {
  if (newItems != null && !newItems.isEmpty()) {
    items.addAll(newItems);
    notifyDataSetChanged();
  }
}

public void destroyItem(ViewGroup parent, int position, java.lang.Object v) {
  // Looks up the view registered in instantiateItem by position instead of using the passed
  // object.
  parent.removeView(viewPager.findViewForPosition(position));
}
}
