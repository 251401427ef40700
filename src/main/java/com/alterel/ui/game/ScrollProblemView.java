/*
 * Problem model base for the scrolling card from the gamebox_game_problem3 layout. createView
 * inflates the layout and binds the icon, title, subtitle, both buttons, a horizontal scroll view
 * and the container inside it. Subclasses then add, fetch or remove item views in that container
 * by child index. ScrollProblemViewProvider calls onBeforeBind right after setModel, so a subclass
 * can fill the container before texts and listeners are applied. Most setters do nothing while
 * their view is null.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;

/**
 * Layout是gamebox_game_problem3.xml。
 * 
 *
 */
public abstract class ScrollProblemView extends GameProblemModelBase {
    
    private TextView titleView;
    private TextView subtitleView;
    private Button optimizeButton;
    private Button ignoreButton;
    /**
     * Package-visible so ScrollProblemViewProvider can put the icon into it directly.
     */
    ImageView iconView;
    /**
     * Holds the item views shown inside the scroll view; the index arguments of the helper methods
     * refer to its children.
     */
    private ViewGroup contentContainer;
    private HorizontalScrollView scrollView;
    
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
            subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected View createView(Context context, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.gamebox_game_problem3, null);
        bindViews(view);
        return view;
    }
    
    private void bindViews(View view) {
        iconView = (ImageView)view.findViewById(R.id.icon);
        titleView = (TextView)view.findViewById(R.id.title);
        subtitleView = (TextView)view.findViewById(R.id.subtitle);
        ignoreButton = (Button)view.findViewById(R.id.ignore_button);
        optimizeButton = (Button)view.findViewById(R.id.optimize_btn);
        contentContainer = (ViewGroup)view.findViewById(R.id.scroll_view_content);
        scrollView = (HorizontalScrollView)view.findViewById(R.id.scroll_view);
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
    
    protected void setScrollVisible(boolean visible) {
        if (scrollView != null) {
            scrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    protected void setIgnoreVisible(boolean visible) {
        if (ignoreButton != null) {
            ignoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Empty hook for subclasses; it runs after setModel and before the listener, texts and icon
     * are set.
     */
    protected void onBeforeBind() {
        
    }
    
    protected void addContentView(View view, ViewGroup.LayoutParams params) {
        if (contentContainer != null) {
            // Without params, each item is sized to wrap its content in both directions.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            
            // The view is appended as the container's last child, so item order follows call
            // order.
            view.setLayoutParams(params);
            contentContainer.addView(view);
        }
    }
    
    protected void removeContentView(int index) {
        if (contentContainer != null) {
            int size = contentContainer.getChildCount();
            
            // Out-of-range indexes are ignored; e.g. with 3 children, index 3 or -1 removes
            // nothing.
            if (index >= 0 && index < size) {
                contentContainer.removeViewAt(index);
            }
        }
    }
    
    protected View getContentView(int index) {
        if (contentContainer != null) {
            int size = contentContainer.getChildCount();
            
            // An out-of-range index or an unbound container returns null instead of throwing.
            if (index >= 0 && index < size) {
                return contentContainer.getChildAt(index);
            }
        }
        
        return null;
    }
    
    public ViewGroup getContentContainer() {
        return contentContainer;
    }
    
    public HorizontalScrollView getScrollView() {
        return scrollView;
    }
    
    /**
     * Unlike the setters above, this method does not check for null, so createView must have bound
     * an optimize button before it is called.
     */
    public void applyButtonStyle(Context context) {
        optimizeButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_left_button_bg));
        optimizeButton.setTextColor(context.getResources().getColor(R.color.gray));
    }
}
