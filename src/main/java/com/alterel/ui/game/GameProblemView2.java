/*
 * Problem model base that owns the card widgets from the gamebox_game_problem2 layout. createView
 * inflates the layout and binds the icon, title, subtitle, description and two button views. The
 * setters write text, visibility or click listeners to those views. Each setter does nothing while
 * its view is null, so calls made before createView, or against a layout lacking that id, have no
 * effect. GameProblemViewProvider calls createView first and the setters after.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;

/**
 * Layout是gamebox_game_problem2.xml。
 * 
 * 
 */
public abstract class GameProblemView2 extends GameProblemModelBase {
    
    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    private Button optimizeButton;
    private Button ignoreButton;
    /**
     * Package-visible so GameProblemViewProvider can put the icon into it directly.
     */
    ImageView iconView;
    
    protected void setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
    
    protected void setSubtitle(CharSequence text) {
        if (subtitleView != null) {
            subtitleView.setText(text);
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
    
    protected void setSubtitleVisible(boolean visible) {
        if (subtitleView != null) {
            // GONE takes the subtitle out of layout rather than only hiding it.
            subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected View createView(Context context, LayoutInflater inflater) {
        // With no parent root, the layout's root attributes are not turned into LayoutParams; the
        // caller places the returned view.
        View view = inflater.inflate(R.layout.gamebox_game_problem2, null);
        bindViews(view);
        return view;
    }
    
    private void bindViews(View view) {
        iconView = (ImageView)view.findViewById(R.id.problem_icon);
        titleView = (TextView)view.findViewById(R.id.problem_title);
        subtitleView = (TextView)view.findViewById(R.id.problem_subtitle);
        descriptionView = (TextView)view.findViewById(R.id.problem_description);
        ignoreButton = (Button)view.findViewById(R.id.ignore_button);
        optimizeButton = (Button)view.findViewById(R.id.optimize_btn);
    }
    
    protected void setOptimizeClickListener(View.OnClickListener listener) {
        if (optimizeButton != null) {
            optimizeButton.setOnClickListener(listener);
        }
    }
    
    protected void setIgnoreClickListener(View.OnClickListener listener) {
        if (ignoreButton != null) {
            ignoreButton.setOnClickListener(listener);
        }
    }
}
