/*
 * Drawable for one circle of the fan's ring effect. configure sets its geometry, and setProgress
 * selects the fan's shared white paint and sets the growth factor. draw renders the circle in a
 * rotated frame, with its radius and sideways offset both scaled by that factor.
 */
package com.alterel.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

class FanRingDrawable extends Drawable
{
    final MainCircleFan fan;
    public int radius = 0;
    public int thickness = 0;
    public int rotation = 0;
    public int color = 0;
    public Paint paint = null;
    private float progress = 0;
    int baseAlpha;
    int index = 0;
    
    FanRingDrawable( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void draw( Canvas canvas )
    {
        // A zero colour keeps whatever colour the shared paint already has.
        if ( color != 0 )
            paint.setColor( color );
        // At progress 0 the circle has zero radius at the origin. At progress 1 it has goalRadius
        // and is shifted left by beginRadius − goalRadius along the rotated axis. For example,
        // begin 60, goal 40 and progress 0.5 give radius 20 at x = −10.
        float deltaX = thickness * progress;
        float deltaRadius = radius * progress;
        canvas.save();
        canvas.rotate( rotation );
        canvas.drawCircle( -deltaX, 0, deltaRadius, paint );
        canvas.restore();
    }

    @Override
    public void setAlpha( int alpha )
    {

    }

    @Override
    public void setColorFilter( ColorFilter cf )
    {

    }

    @Override
    public int getOpacity()
    {
        return 0;
    }
    
    /**
     * Must run before draw, because paint is null until here. The alpha is written to the fan's
     * shared whitePaint: for example, baseAlpha 30 at progress 0.5 gives 130.
     */
    public void setProgress( float progress, int index )
    {
        paint = fan.whitePaint;
        this.progress = progress;
        paint.setAlpha( baseAlpha + ( int ) ( 200f * progress ) );
    }
    
    /**
     * thickness is the radial gap beginRadius − goalRadius, which draw uses as the full offset.
     * Returns this so calls can be chained.
     */
    public FanRingDrawable configure(
                    int index, 
                    int beginRadius,
                    int goalRadius, 
                    int baseAlpha, 
                    int rotation )
    {
        this.index        = index;
        this.radius       = goalRadius;
        this.thickness    = beginRadius - goalRadius;
        this.rotation     = rotation;
        this.baseAlpha    = baseAlpha;
        return this;
    }
};
