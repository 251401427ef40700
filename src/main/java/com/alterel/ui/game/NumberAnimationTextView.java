/*
 * Shows a byte size as text, formatted with FormatUtils.formatSize and put into the
 * gamebox_low_state_title_r2 template. setValue jumps straight to a value. setSizeSmoothly starts
 * at a third of the target and moves up in 100ms animator steps, each running from currentValue to
 * the halfway point toward targetValue. When a step ends without being cancelled, onAnimationEnd
 * starts the next one, and this stops once the halfway point equals currentValue. Text and
 * listener updates happen at most once per 100ms.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.FormatUtils;

public class NumberAnimationTextView extends TextView implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener, com.nineoldandroids.animation.Animator.AnimatorListener {
    
    private String formatString = null;
    private long currentValue;
    /**
     * Cached text for currentValue, rebuilt on each updateText.
     */
    private String currentText;   // 内部当前内存值对应的当前文本
    private long targetValue;
    private float viewAlpha = 1.0f;
    private com.nineoldandroids.animation.ValueAnimator animator = null;
    /**
     * Cleared when a step starts and set when it is cancelled, so onAnimationEnd chains the next
     * step only for uncancelled steps.
     */
    private boolean animationStarted = false;
    private long lastUpdateTime = 0;
    private int duration = 100;
    
    private AnimationProgressListener valueListener = null;
    
    public NumberAnimationTextView(Context context) {
        super(context);
        initText();
    }
    
    public NumberAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    /**
     * Field initializers such as updateListener have already run by now, so both constructors
     * leave the view with its template and the text for 0.
     */
    private void initText() {
        formatString = MoSecurityApplication.getInstance().getResources().
                getString(R.string.gamebox_low_state_title_r2);
        updateText();
    }

    public void setValue(long value){
        // Cancelling marks the step cancelled, so its end does not chain another step.
        if (animator != null) {
            animator.cancel();
        }
        
        // Zero or a negative value shows 0 and does not notify the listener.
        if (value <= 0) {
            setValueNoAnim(0);
        } else{
            // The listener hears only values that differ from the one shown; the text is set
            // either way.
            if(value != currentValue){
                if(valueListener != null){
                   valueListener.onProgress(value);
                }
            }
            setValueNoAnim(value); 
        }
        
    }
    
    private void setValueNoAnim(long value) {
        // Setting both ends equal means any later startAnimation returns at once.
        this.currentValue = value;
        this.targetValue = value;
        updateText();
    }
    
    private void updateText() {
        currentText = formatNumber(currentValue);
        setText(currentText);
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // Resetting lastUpdateTime lets the first update of each step pass the 100ms throttle.
        animationStarted = false;
        lastUpdateTime = 0;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        animationStarted = true;
        
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        animator = null;
        if(!animationStarted){
            startAnimation();
        }
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The evaluator must yield Long values, or this cast fails.
        long value = (Long) animation.getAnimatedValue();
        if (!(value==currentValue)) {
            // 限制刷新频率，每100毫秒最多更新一次
            if(System.currentTimeMillis() - lastUpdateTime >= 100){
                lastUpdateTime = System.currentTimeMillis();
                currentValue = value;
                // 把数值抛出去更新相关的View
                if (valueListener != null) {
                    valueListener.onProgress(currentValue);
                }
                updateText();
            }
        }
    }
    
    private long computeMidValue(){
        // Example: current 300 and target 900 give 600; it also works downward, since 300 toward
        // 100 gives 200.
        return currentValue + (targetValue - currentValue) / 2;
    }
    
    private void startAnimation() {
        if (currentValue == targetValue) {
            return;
        }
        // Only one step runs at a time; onAnimationEnd clears animator before chaining the next.
        if(animator !=null){
            return;
        }
        long nextValue = computeMidValue();
        // Once the gap is 1, integer halving returns currentValue itself and no step starts.
        if(nextValue != currentValue){
            animator = new com.nineoldandroids.animation.ValueAnimator();
            animator.setDuration(duration);
            animator.addListener((com.nineoldandroids.animation.Animator.AnimatorListener) this);
            animator.addUpdateListener((com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener) this);
            animator.setObjectValues(new Object[]{Long.valueOf(currentValue), Long.valueOf(nextValue)}); 

            // setObjectValues takes plain objects, so the animator needs this evaluator to produce
            // the values in between.
            animator.setEvaluator(updateListener);
        
            animator.start();
        }
    }
    
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
    
    /**
     * 带动画效果的显示大小。
     */
    public void setSizeSmoothly(long value){
        // 从三分之一处开始动画
        currentValue = value / 3;
        targetValue = value;
        startAnimation();
    }
    
    private String formatNumber(long number) {
        String fn = FormatUtils.formatSize(number);
        if (!TextUtils.isEmpty(formatString)) {
            // With an empty template, the plain size string is shown.
            fn = GameBoxManager.getInstance().format(formatString, fn);
        }
        return fn;
    }
    
    public void setViewAlpha(float viewAlpha) {
        this.viewAlpha = viewAlpha;
        // Uses the nineoldandroids helper so alpha also works on systems without View.setAlpha.
        com.nineoldandroids.view.ViewHelper.setAlpha(this, this.viewAlpha);
    }
    
    public void setStrFormat(String format) {
        // The new template takes effect at the next updateText, not immediately.
        formatString = format;
    }

    com.nineoldandroids.animation.TypeEvaluator updateListener = new NumberAnimationEvaluator(this);
}
