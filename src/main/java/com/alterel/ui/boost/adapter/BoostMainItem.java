/*
 * Base for one row of the boost main list. It holds the row's data and binds it to a shared row
 * layout through an ItemViewHolder, while subclasses supply the icon view and the text binding.
 * bindView inflates or reuses a row, keeps its holder and applies the view state. After that,
 * setTitle, setContent and isChecked work directly on that row's views.
 */
package com.alterel.ui.boost.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.boost.BoostScanEngine;
import com.alterel.ui.widget.AnimImageView;

/**
 * 列表item
 */
public abstract class BoostMainItem {

    /**
     * Read back through getPriority; subclasses set their own value in their constructors.
     */
    private int priority = 1;
    /**
     * 0 shows the right icon, 1 the checkbox and 2 the loading view, as applied in applyViewState.
     */
    private int viewState = 0;
    
    public int progress = 1;
    public int type = 0;
    public Context context = null;
    public String title = null;
    public String content = null;
    protected ItemViewHolder holder = null;
    /**
     * Set through setListener; subclasses call it when their displayed values change.
     */
    protected ItemUpdateListener listener = null;
    public boolean separatorHidden = false;
    public int extraCount = 0;
    
    public String statusText = "";
    public BoostScanEngine.SCAN_TYPE scanType =  BoostScanEngine.SCAN_TYPE.UNKNOWN;
    
    public abstract View createIconView();
    public abstract void bindTexts(TextView title, TextView content);
    
    public BoostMainItem(int type, Context context){
        this.type = type;
        this.context = context;
    }
    
    /**
     * True only while the checkbox is visible and ticked. A hidden checkbox or an unbound row
     * counts as unchecked.
     */
    public boolean isChecked(){
    	if(holder != null && holder.checkBox != null) {
    		if(holder.checkBox.getVisibility() == View.VISIBLE) {
        		return holder.checkBox.isChecked();
        	}
    	} 
    	return false;
    }
    
    /**
     * This is not the negation of isChecked: both return false when the checkbox is hidden or the
     * row is unbound.
     */
    public boolean isUnchecked() {
    	if(holder != null && holder.checkBox != null) {
    		if(holder.checkBox.getVisibility() == View.VISIBLE && !holder.checkBox.isChecked()) {
    			return true;
        	}
    	}
    	return false;
    }
    
    public void setViewState(int state) {
        viewState = state;
        applyViewState();
    }
    
    public int getProgress() {
        return progress;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public int getPriority() {
        return priority;
    }
    
    /**
     * Does nothing until a row is bound. Any state other than 0, 1 or 2 leaves the current
     * visibilities as they are.
     */
    public void applyViewState() {
        if(holder != null && holder.rightIconView != null && holder.loadProcessView != null) {
            if(viewState == 0 ) {
                holder.rightIconView.setVisibility(View.VISIBLE);
                holder.loadProcessView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            } else if(viewState == 1) {
                holder.rightIconView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.loadProcessView.setVisibility(View.GONE);
            } else if(viewState == 2) {
                holder.loadProcessView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.rightIconView.setVisibility(View.GONE);
            }
        }
    }
    
    public View bindView(LayoutInflater inflater, View convertView) {
        ItemViewHolder holderTmp = null;
        // A new row is filled once: its subviews are cached in the holder, the icon is added as a
        // 48 dp square, the texts are bound and the holder is stored as the tag. A reused row only
        // takes its holder from the tag, so its texts are not rebound here.
        if(convertView == null) {
            holderTmp = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.boost_main_list_item, null);
            holderTmp.titleView = (TextView)convertView.findViewById(R.id.titleTv);
            holderTmp.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
            holderTmp.iconLayout = (FrameLayout)convertView.findViewById(R.id.iconLayout);
            holderTmp.contentView = (TextView)convertView.findViewById(R.id.contentTv);
            holderTmp.rightIconView = (ImageView)convertView.findViewById(R.id.rightIconView);
            holderTmp.loadProcessView = (AnimImageView)convertView.findViewById(R.id.loadProcessView);
            holderTmp.iconLayout.removeAllViews();
            holderTmp.iconLayout.addView(createIconView(), CommonUtils.dipToPx(context,48.0f), CommonUtils.dipToPx(context,48.0f));
            bindTexts(holderTmp.titleView, holderTmp.contentView);
            convertView.setTag(holderTmp);
        } else {
            holderTmp = (ItemViewHolder)convertView.getTag();
        }
        holder = holderTmp;
        applyViewState();
        // Applied on every bind, reused rows included, so the separator always follows this item's
        // flag.
        if(separatorHidden) {
            convertView.findViewById(R.id.boostSeperate).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.boostSeperate).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setTitle(String title) {
        // Empty titles are ignored. Once a row is bound, the text goes straight to the title view
        // and is not stored; before that, it is kept for bindTexts.
        if(!TextUtils.isEmpty(title)) {
            if(holder != null && holder.contentView != null) {
                if(holder.titleView != null) {
                    holder.titleView.setText(title);
                }
            } else {
                this.title = title;
            }
        }
    }
    
    public void setContent(String content) {
        // Same split as setTitle, except that the text is rendered as HTML when it is written to
        // the view.
        if(!TextUtils.isEmpty(content)) {
            if(holder != null && holder.contentView != null) {
                if(holder.contentView != null) {
                    holder.contentView.setText(Html.fromHtml(content));
                }
            } else {
                this.content = content;
            }
        }
    }
    
    /**
     * Empty hook; BoostMemoryItem overrides it to cancel its icon animation.
     */
    public void onRecycle() {
        
    }
    
    public void setListener(ItemUpdateListener listener) {
        this.listener = listener;
    }
}
