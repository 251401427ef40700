/*
 * Android view layer for a game problem card. createView inflates the card layout and binds its
 * icon, texts and two buttons; after that, the set methods push content and click handlers into
 * them. GameProblemViewBuilderImpl drives these calls. Every setter checks its view for null, so
 * calls made before createView, or for an id the layout lacks, are silently ignored.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;

public abstract class GameProblemView extends GameProblemModelBase {
    
    private TextView titleView;
    private TextView tipsView;
    private TextView descriptionView;
    private Button ignoreButton;
    private Button optimizeButton;
    
    /**
     * Package-visible so the builder can hand it to the icon loaders; null until createView.
     */
    ImageView iconView;
    
    protected void setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
    
    protected void setTips(CharSequence text) {
        if (tipsView != null) {
            tipsView.setText(text);
        }
    }
    
    protected void setDescription(CharSequence text) {
        if (descriptionView != null) {
            descriptionView.setText(text);
        }
    }
    
    protected void setOptimizeText(CharSequence text) {
        if (optimizeButton != null) {
            optimizeButton.setText(text);
        }
    }
    
    protected void setIgnoreText(CharSequence text) {
        if (ignoreButton != null) {
            ignoreButton.setText(text);
        }
    }
    
    protected void setTipsVisible(boolean visible) {
        if (tipsView != null) {
            // GONE rather than INVISIBLE, so the hidden tips line gives up its space.
            tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    protected View createView(Context context, LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches the returned view itself and the root
        // element's layout params are not applied.
        View view = inflater.inflate(
                R.layout.gamebox_game_problem, null);
        bindViews(view);
        return view;
    }
    
    /**
     * Overwrites all six fields on each call, so a second createView rebinds the card to the newer
     * layout.
     */
    private void bindViews(View view) {
        
        iconView = (ImageView) view.findViewById(R.id.game_icon);
        titleView = (TextView) view.findViewById(R.id.game_name);
        tipsView = (TextView) view.findViewById(R.id.game_tips);
        descriptionView = (TextView) view.findViewById(R.id.problem_description);
        ignoreButton = (Button) view.findViewById(R.id.ignore_button);
        optimizeButton = (Button) view.findViewById(R.id.optimize_btn);

    }

    protected void setOptimizeClickListener(View.OnClickListener onOptimizeClick) {
        if (optimizeButton != null) {
            optimizeButton.setOnClickListener(onOptimizeClick);
        }
    }
    
    protected void setIgnoreClickListener(View.OnClickListener onIgnoreClick) {
        if (ignoreButton != null) {
            ignoreButton.setOnClickListener(onIgnoreClick);
        }
    }
}
