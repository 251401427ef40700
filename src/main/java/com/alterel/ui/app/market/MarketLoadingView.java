/*
 * Loading indicator that inflates market_loading_view into itself and spins its circle image
 * without end from construction onward. setType stores the type and reapplies the big circle and
 * icon images with the text shown. The text can then be replaced or hidden through its own
 * setters.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class MarketLoadingView extends RelativeLayout {
    private ImageView loadingCircle;
    private ImageView loadingIcon;
    private TextView loadingText;
    public enum TYPE{BIG, SMALL};
    private TYPE type;
    public void setType(TYPE type) {
        this.type = type;
        refreshViews();
    }
    
    private void refreshViews() {
        loadingCircle.setImageResource(R.drawable.pick_loading_circle_big);
        loadingIcon.setImageResource(R.drawable.pick_loading_icon_big);
        loadingText.setVisibility(View.VISIBLE);
    }
    
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public MarketLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Inflating with this view as root attaches the layout's views directly, so the
        // findViewById lookups below resolve inside it. They must run before startRotation, which
        // uses loadingCircle.
        LayoutInflater.from(context).inflate(R.layout.market_loading_view, this);
        loadingCircle = (ImageView) findViewById(R.id.loading_cicle);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        loadingText = (TextView) findViewById(R.id.loading_tv);
        
        startRotation();
    }
    
    private void startRotation() {
        // Turning from 359 to 0 degrees about the view's centre spins the circle counterclockwise,
        // one full turn every 800 ms. The linear interpolator keeps the speed even, and the
        // infinite restart repeats the turn without a pause.
        RotateAnimation animation =new RotateAnimation(359, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
                RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
        animation.setDuration(800); 
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        loadingCircle.startAnimation(animation);
    }
    
    /**
     * 是否显示“正在加载...”
     */
    public void setLoadingTextVisible(boolean isVisible) {
        if(isVisible) {
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.GONE);
        }
    }

}
