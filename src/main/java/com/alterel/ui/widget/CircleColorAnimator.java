/*
 * Drives a circle's RGB colour from a percent value. setColorSets must run first: it builds three
 * 5000 ms ValueAnimators, one per component, each spanning four colour stops. Those animators are
 * never started; applyDuration seeks all three to a play time derived from the percent, and their
 * listeners fill currentColors and call onColors. animateTo moves the percent either at once or
 * through a 1500 ms forward animation followed by a back animation toward the mapped target.
 * Subclasses hook onProgress, mapProgress, onAnimationDone and onColors.
 */
package com.alterel.ui.widget;

import android.view.animation.LinearInterpolator;
import com.nineoldandroids.animation.ValueAnimator;

public class CircleColorAnimator 
{
    /**
     * Palette entries as {red, green, blue} components from 0 to 255. Each is usable as a
     * setColorSets argument.
     */
    public final static int[] BLUE      = { 0x2c, 0x64, 0xd9 };
    public final static int[] GREEN     = { 0x1d, 0xb2, 0x6b };
    public final static int[] ORANGE    = { 0xec, 0x70, 0x2e };
    public final static int[] RED       = { 0xdc, 0x41, 0x37 };
    
    public final static int[] DARK_BLUE      = { 0x00, 0x64, 0xc4 };
    public final static int[] DARK_GREEN     = { 0x00, 0xa5, 0x58 };
    public final static int[] DARK_ORANGE    = { 0xdf, 0x69, 0x16 };
    public final static int[] DARK_RED       = { 0xd1, 0x29, 0x1f };
    
    public final static int[] BLUE_ALT      = { 0x2c, 0x64, 0xd9 };
    public final static int[] GREEN_ALT     = { 0x1d, 0xb2, 0x6b };
    public final static int[] ORANGE_ALT    = { 0xec, 0x70, 0x2e };
    public final static int[] RED_ALT       = { 0xdc, 0x41, 0x37 };
    
    public final static int[] LIGHT_BLUE    = { 0x0b, 0xaa, 0xed };
    public final static int[] LIGHT_GREEN   = { 0x3a, 0xce, 0x6e };
    public final static int[] YELLOW        = { 0xfa, 0xb8, 0x3d };
    public final static int[] PINK          = { 0xef, 0x5e, 0x55 };
    
    /**
     * The four colour stops, each an {r, g, b} array. channel0 is shown at 100 percent and
     * channel3 at 0 percent, because applyDuration maps 100 to play time 0 and 0 to the end.
     */
    private int[] channel0;
    private int[] channel1;
    private int[] channel2;
    private int[] channel3;

    /**
     * Starts as BLUE. setColorSets overwrites it, and after that the three channel listeners do.
     * The same array is passed to onColors, so an override receives the live array.
     */
    final int[] currentColors = new int[] { BLUE[0], BLUE[1], BLUE[2] };
    int currentPercent = 100;
    int targetPercent = 100;
    /**
     * Read by both percent update listeners to choose between seeking to the animated value and
     * seeking to a mapped or fixed one.
     */
    boolean paused = false;
    
    private ValueAnimator animator0;
    private ValueAnimator animator1;
    private ValueAnimator animator2;
    
    /**
     * Last percent accepted by animateTo. -1 means none yet, which lets the first call with any
     * other percent pass the direction check.
     */
    private int targetIndex = -1;
    ValueAnimator forwardAnimator = null;
    ValueAnimator backAnimator = null;
    
    
    

    public void setColorSets( 
                  int[] channel0, 
                  int[] channel1, 
                  int[] channel2, 
                  int[] channel3 )
    {
        // The chained assignment is overwritten for indexes 1 and 2, so the net effect is a copy
        // of channel0's three components.
        currentColors[0] = currentColors[1] = currentColors[2] = channel0[0];
        currentColors[1] = channel0[1];
        currentColors[2] = channel0[2];
        
        // Cloning keeps later changes to the caller's arrays away from the animators built below.
        // Each array needs at least three elements.
        this.channel0 = channel0.clone();
        this.channel1 = channel1.clone();
        this.channel2 = channel2.clone();
        this.channel3 = channel3.clone();
        
        createAnimators();
    }
    
    /**
     * Builds one animator per RGB component, each interpolating that component through channel0 to
     * channel3 in order. Calling this again replaces the three animators.
     */
    private void createAnimators()
    {
        animator0 = new ValueAnimator();
        animator0.setIntValues( 
                new int[] { 
                                channel0[0],
                                channel1[0],
                                channel2[0],
                                channel3[0]
                  } );
        animator0.setDuration( 5000 );
        animator0.addUpdateListener( new CircleColorAnimatorChannel0( this ) );
        
        animator1 = new ValueAnimator();
        animator1.setIntValues( 
                new int[] { 
                                channel0[1],
                                channel1[1],
                                channel2[1],
                                channel3[1]
                  } );
        animator1.setDuration( 5000 );
        animator1.addUpdateListener( new CircleColorAnimatorChannel1( this ) );
        
        animator2 = new ValueAnimator();
        animator2.setIntValues( 
                new int[] { 
                                channel0[2],
                                channel1[2],
                                channel2[2],
                                channel3[2]
                  } );
        animator2.setDuration( 5000 );
        animator2.addUpdateListener( new CircleColorAnimatorChannel2( this ) );
    }
    
    public void setPaused( boolean paused )
    {
        this.paused = paused;
    }
    
    /**
     * Accepts percent only if it differs from the last accepted one and, when a previous target
     * exists, keeps the same strict direction before and after mapProgress. For example, with the
     * identity mapping a move from 40 to 70 passes, while a subclass that maps both values to the
     * same number rejects it.
     */
    public void animateTo( int percent, final boolean anim )
    {              
        if ( targetIndex != percent  )
        {
            if ( -1 == targetIndex 
                || 
                ( ( targetIndex > percent && mapProgress( targetIndex ) > mapProgress( percent ) ) ||
                  ( targetIndex < percent && mapProgress( targetIndex ) < mapProgress( percent ) ) ) )
            {
                if ( forwardAnimator != null )
                    forwardAnimator.cancel();
                if ( backAnimator != null )
                    backAnimator.cancel();
                if ( anim )
                {
                    if ( forwardAnimator != null && forwardAnimator.isRunning() )
                        forwardAnimator.cancel();
                    forwardAnimator = new ValueAnimator();
                    // Starts from currentPercent rather than the old target, so an interrupted
                    // move continues from the percent last reached.
                    forwardAnimator.setIntValues( new int[] { currentPercent, percent } );
                    forwardAnimator.setInterpolator( new LinearInterpolator() );
                    forwardAnimator.setDuration( 1500 );
                    forwardAnimator.addUpdateListener( new CircleAnimatorProgressStep(this) );
                    forwardAnimator.start();
                    // follow-up step once the animation finishes
                    new CircleAnimatorStartTask( this, forwardAnimator, percent, anim );
                }
                else
                {
                    // Without animation, currentPercent takes the mapped value and targetPercent
                    // the raw one, and onProgress is not called. For example, a mapping of 30 to
                    // 50 leaves currentPercent at 50, targetPercent at 30, and the colours seeked
                    // to 50.
                    currentPercent = mapProgress( percent );
                    targetPercent = percent;
                    applyDuration( currentPercent );
                    onAnimationDone();
                }
                // Recorded in both branches, so a repeated percent is ignored even while its
                // animation is still running.
                targetIndex = percent;
            }
        }
    }
    
    /**
     * Expects a percent that is already mapped. It either animates currentPercent to it over 1500
     * ms, or seeks the colours there and calls onAnimationDone at once.
     */
    final void animateBackTo( int percent, final boolean anim )
    {
        if ( backAnimator != null )
        {
            if ( backAnimator.isRunning() )
                backAnimator.cancel();
        }
        if ( anim )
        {
            backAnimator = new ValueAnimator();
            backAnimator.setIntValues( new int[] { currentPercent, percent } );
            backAnimator.setInterpolator( new LinearInterpolator() );
            backAnimator.setDuration( 1500 );
            backAnimator.addUpdateListener( new CircleAnimatorUpdateStep( this, percent ) );
            backAnimator.start();
            // follow-up step once the animation finishes
            new CircleAnimatorDoneTask( this, backAnimator );
        }
        else
        {
            applyDuration( percent );
            onAnimationDone();
        }
    }
    
    /**
     * Maps percent inversely to play time: 100 gives 0 ms (first stop), 0 gives 5000 ms (last
     * stop), and 25 gives 75 / 100 × 5000 = 3750 ms. setColorSets must run first, because the
     * animators are null before that.
     */
    final void applyDuration( int percent )
    {
        long duration = (long) ( ( 100 - percent ) / 100f * 5000f );
        animator0.setCurrentPlayTime( duration );
        animator1.setCurrentPlayTime( duration );
        animator2.setCurrentPlayTime( duration );
    }
    
    /**
     * Hooks with empty defaults. mapProgress returns its input, so by default the paused branches
     * and the direction check compare raw percents.
     */
    protected void onProgress( int target, int current ){}
    protected int mapProgress( int target ){ return target; }
    protected void onAnimationDone(){}
    protected void onColors( int[] colors ){}
}
