/*
 * Builds the style-2 problem card for a GameProblemView2 model. createView inflates the view and
 * hands the builder's model and listener to the problem. It fills the title, subtitle, description
 * and button texts from the problem's getters and wires both buttons to listeners that call back
 * into the problem. It then either starts loading the icon from its URL or sets the local
 * drawable, and finally calls onPrepare.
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
public class GameProblemViewProvider extends GameProblemViewBuilder {
    
    GameProblemView2 problemView;
    
    public GameProblemViewProvider(Activity activity, GameProblemModelBase problem) {
        super(activity, problem);
        
        if (!(problem instanceof GameProblemView2)) {
            // Only GameProblemView2 problems are accepted, since createView needs their layout
            // setters; any other type fails here at construction.
            throw new IllegalArgumentException();
        }
        
        problemView = (GameProblemView2)problem;
    }
    
    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        
        View view = problemView.createView(getActivity(), inflater);
        problemView.setModel(model);
        problemView.setListener(listener);
        
        CharSequence title = problemView.getTitle();
        CharSequence tips = problemView.getTips();
        
        problemView.setTitle(title);
        
        // E.g. title "CPU high" with empty tips hides the subtitle; an empty title, or any
        // non-empty tips, shows it, even when tips is empty.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(tips)) {
            // 有title且没有tips，不显示subtitle
            problemView.setSubtitleVisible(false);
        } else {
            // 其他情况显示subtitle
            problemView.setSubtitleVisible(true);
        }
        
        problemView.setSubtitle(tips);
        problemView.setDescription(problemView.getDescription());
        problemView.setOptimizeText(problemView.getOptimizeText());
        problemView.setIgnoreText(problemView.getIgnoreText());
        
        problemView.setOptimizeClickListener(new ProblemFixClickListener(this));
        problemView.setIgnoreClickListener(new ProblemIgnoreClickListener(this));
        
        // Load icon
        String url =  problemView.getIconUrl();
        ImageView iconView = problemView.iconView;
        Activity owner = getActivity();
        
        if (!TextUtils.isEmpty(url) && owner != null) {
            // The cache key is the activity's hash code, which is the same key the display
            // runnable uses; the bitmap is applied later on the UI thread.
            BitmapCacheManager.getInstance().load(owner.hashCode(), url, new ProblemIconLoadCallback(this, iconView, owner), true);
        } else {
            if (iconView != null) {
                iconView.setImageDrawable(problemView.getIcon());
            }
        }
        
        // Prepare fire event
        problemView.onPrepare();
        
        return view;
    }
}
