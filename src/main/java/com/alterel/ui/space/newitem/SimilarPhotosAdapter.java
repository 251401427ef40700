/*
 * Shows the similar-photos card: up to three thumbnails, a title and totalSize, with taps opening
 * JunkSimilarPicActivity. Callers fill the public fields directly. getView creates or reuses a
 * PhotoViewHolder and registers a layout listener. After the next layout pass, PhotoLayoutListener
 * unregisters itself and calls bindPhotos, which loads thumbnails into the holder's slots and
 * binds the header. Most child and item queries return null or 0 here.
 */
package com.alterel.ui.space.newitem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alterel.common.SizeFormatter;
import com.alterel.functionactivity.JunkSimilarPicActivity;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class SimilarPhotosAdapter extends JunkItemAdapter {
	/**
	 * Byte total shown in the header; getItemCount treats 0 as an empty card.
	 */
	public long 		totalSize;
	public JunkEngineImpl 	photoInfo;
	/**
	 * photoList, photoInfo and isPhotoGrouped are passed unchanged to the photo activity.
	 */
	public List 		photoList;
	public boolean 		isPhotoGrouped;
	/**
	 * MediaFile entries drawn as thumbnails.
	 */
	public ArrayList 	photos = new ArrayList();
	/**
	 * Holder of the last view returned by getView; bindPhotos works on it.
	 */
	PhotoViewHolder 	holder;
	
	@Override
	public void clearItems() {
		// Clears both lists in place and zeroes totalSize; photoInfo and isPhotoGrouped keep their
		// values.
		if (photos != null) {
			photos.clear();
		}

		if (photoList != null) {
			photoList.clear();
		}

		totalSize = 0;
	}

	@Override
	public int getViewType() {
		return 3;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public AppJunkInfo getItemAt(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public boolean hasHeader() {
		return true;
	}
	
	@Override
	public long getItemSizeAt(int groupPosition) {
		return 0;
	}

	@Override
	public long getGroupId(boolean checked) {
		return 0;
	}

	@Override
	public int getChildViewType(int groupPosition) {
		return 0;
	}

	@Override
	public Object getChildAt(int groupPosition, int childPosition) {
		return null;
	}

    @Override
    public void bindViewHolder(JunkViewHolder holder, View itemView, int groupPosition, boolean middle) {

    }

	@Override
	public Object removeItem(int groupPosition) {
		return null;
	}
	
	private boolean allFilesEmpty() {
		// True when no photo has a nonzero media id, which includes an empty list.
		int size = photos == null ? 0 : photos.size();
        for(int i = 0 ; i< size ; i++){
            MediaFile current = (MediaFile)photos.get(i);
            if(current.getMediaId() != 0L)
                return false;
        }
        return true;
    }

	/**
	 * One shared listener, registered on each getView call and removed after it fires.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener  layoutListener = new PhotoLayoutListener(this);

    private View.OnClickListener clickListener = new PhotoClickListener(this);
	
	@Override
	public View getView(int groupPosition, boolean expanded, View convertView, ViewGroup parent) {
		if(convertView != null && convertView.getTag() instanceof PhotoViewHolder){
			this.holder = (PhotoViewHolder) convertView.getTag();
		}else{
			this.holder = new PhotoViewHolder();
			convertView = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.junk_similar_photo_item, null);
			this.holder.root = convertView;
			this.holder.left = (ImageView) convertView.findViewById(R.id.junk_similar_photo_left_iv);
			this.holder.middle = (ImageView) convertView.findViewById(R.id.junk_similar_photo_middle_iv);
			this.holder.right = (ImageView) convertView.findViewById(R.id.junk_similar_photo_right_iv);
			this.holder.bottom = convertView.findViewById(R.id.bottom_rl);
			convertView.setTag(holder);
		}
		
		// The bottom area hides unless at least one photo has a media id.
		if(photos == null || photos.size() == 0 || allFilesEmpty()){
			this.holder.bottom.setVisibility(View.GONE);
		}else {
			this.holder.bottom.setVisibility(View.VISIBLE);
		}
		// Photos are bound after layout, through PhotoLayoutListener.
		this.holder.root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	
		return convertView;
	}
	
    
    final void openPhotoActivity(){
        Activity act = null;
        if(host != null){
            act = host.getActivity();
        }
        // Returns without doing anything when there is no host or no activity.
        if( act == null ){
            return;
        }
        JunkSimilarPicActivity.startWithPicList(act, photoList, 10001, 1, photoInfo, isPhotoGrouped);
    }
	
	public void bindPhotos() {
		if(holder == null){
			return;
		}
		
		if(holder.root != null){
			holder.root.setOnClickListener(clickListener);

		}
		
		if(photos!=null&&!photos.isEmpty()){
			ImageView imageView = null;
			int listSize = photos.size();
			for(int i=0;i<listSize;i++){
				MediaFile file = (MediaFile) photos.get(i);
				// Indexes 0, 1 and 2 map to the left, middle and right slots.
				switch (i) {
				case 0:
					imageView = holder.left;
					break;
				case 1:
					imageView = holder.middle;
					break;
				case 2:
					imageView = holder.right;
					break;
				default:
					break;
				}
				showPhoto(imageView, file);
			}
		}
		
		bindGroupView(holder.root);
	}
	
	
    @Override
    public long getTotalSize() {
        return totalSize;
    }
    
	private void showPhoto(ImageView imageView, MediaFile file) {
		if(imageView != null){
			// A file without a media id makes its slot INVISIBLE, so the slot still takes its
			// space.
			if(file != null && file.getMediaId()!=0L){
				imageView.setVisibility(View.VISIBLE);
				PhotoDisplayHelper.displayPhoto(file, imageView,false);
			}else{
				imageView.setVisibility(View.INVISIBLE);
			}	
		}
		
	}
	
	@Override
	public void bindGroupView(View itemView) {
		bindSimilarPhotoTip(itemView, 0xFF6CCBF1, context.getString(R.string.junk_pic_similar_title), SizeFormatter.formatSize(totalSize));
	}

	@Override
	public boolean canLongClick() {
		return photoList != null && photoList.size() != 0;
	}

	@Override
	public void onMoreClick(View button) {
		openPhotoActivity();
	}

	@Override
	public int getItemCount() {
		// Returns photos.size() only when totalSize is nonzero and photos is non-empty; 3 photos
		// with totalSize 0 give 0.
		return this.totalSize != 0 && this.photos!=null&&(this.photos == null||this.photos.size()>0) ? this.photos.size() : 0;
	}

	@Override
	public void clearDialog() {
		super.clearDialog();
		this.holder = null;
	}
}
