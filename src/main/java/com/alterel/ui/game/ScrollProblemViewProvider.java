/*
 * Builds the style-3 scrolling problem card for a ScrollProblemView model. It follows the style-2
 * provider's steps but fills no description, and it calls onBeforeBind right after the model is
 * set, so the subclass can use its model when adding item views. Button clicks go through
 * ScrollFixClickListener and ScrollIgnoreClickListener, and a remote icon arrives through
 * ScrollProblemIconLoadCallback.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alterel.bitmapcache.BitmapCacheManager;

/**
 * setModel  -->  onPrepare  -->  监听用户操作 --> onOptimizeClick or onIgnoreClick
 *
 */
public class ScrollProblemViewProvider extends GameProblemViewBuilder {
    
    ScrollProblemView problemView;
    
    public ScrollProblemViewProvider(Activity activity, GameProblemModelBase model) {
        super(activity, model);
        
        if (!(model instanceof ScrollProblemView)) {
            // Models that are not ScrollProblemView are rejected, since createView relies on their
            // widget setters.
            throw new IllegalArgumentException();
        }
        
        problemView = (ScrollProblemView)model;
    }
    
    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = problemView.createView(getActivity(), inflater);
        problemView.setModel(model);
        problemView.onBeforeBind();
        problemView.setListener(listener);
        
        CharSequence title = problemView.getTitle();
        CharSequence tips = problemView.getTips();
        
        problemView.setTitle(title);
        
        // E.g. a non-empty title with empty tips hides the subtitle; every other combination shows
        // it.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(tips)) {
            // 有title且没有tips，不显示subtitle
            problemView.setSubtitleVisible(false);
        } else {
            // 其他情况显示subtitle
            problemView.setSubtitleVisible(true);
        }
        
        problemView.setSubtitle(tips);
        problemView.setOptimizeText(problemView.getOptimizeText());
        problemView.setIgnoreText(problemView.getIgnoreText());
        
        problemView.setOptimizeClickListener(new ScrollFixClickListener(this));
        problemView.setIgnoreClickListener(new ScrollIgnoreClickListener(this));
        
        // Load icon
        String url =  problemView.getIconUrl();
        ImageView iconView = problemView.iconView;
        Activity owner = getActivity();
        
        if (!TextUtils.isEmpty(url) && owner != null) {
            // The icon is loaded under the activity's hash code, which matches the key the display
            // runnable uses when it applies the bitmap.
            BitmapCacheManager.getInstance().load(owner.hashCode(), url, new ScrollProblemIconLoadCallback(this, iconView, owner), true);
        } else {
            if (iconView != null) {
                iconView.setImageDrawable(problemView.getIcon());
            }
        }
        
        // Prepare fire event
        problemView.onPrepare();
        
        // onPrepare has already run by the time the view is returned.
        return view;
    }
}
