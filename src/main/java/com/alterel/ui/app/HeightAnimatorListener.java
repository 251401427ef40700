/*
 * Applies each integer from ViewSlideHelper.expandHeight's animator as the target view's height.
 * Each setLayoutParams call requests a new layout pass, which lets LayoutReadyListener see the
 * height reach 1.
 */
package com.alterel.ui.app;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class HeightAnimatorListener implements AnimatorUpdateListener{

    final ViewSlideHelper helper;

    HeightAnimatorListener(ViewSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int height = (Integer)animation.getAnimatedValue();
            ViewGroup.LayoutParams params = helper.target.getLayoutParams();
            // A view without layout params gets new full-width AbsListView params with the
            // animated height. Otherwise the existing params are edited and set again so the
            // change triggers a layout.
            if(null == params){
                helper.target.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, height
                ));
            }else{
                params.height = height;
                helper.target.setLayoutParams(params);
            }
    }
}
