package com.alterel.commonactivity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Bitmap翻转效果动画显示类
 *
 */
public class Rotate3dAnimation extends Animation {
    
    /**
     * 默认透明度（完全不透明）
     */
    private static final float DEFAULT_ALPHA = 1.0F;
    
    /**
     * 最低透明度
     */
    private static final float ALPHA_OF_20_PERCENT = 0.2F;

    /**
     * 开始旋转角度
     */
    private final float fromDegrees;
    
    /**
     * 结束旋转角度
     */
    private final float toDegrees;
    
    /**
     * 中心点X坐标
     */
    private final float centerX;
    
    /**
     * 中心点Y坐标
     */
    private final float centerY;
    
    /**
     * 旋转深度
     */
    private final float depth;
    
    /**
     * 是否反转显示
     */
    private final boolean reverse;
    
    /**
     * 是否旋转Y轴
     */
    private final boolean rotateAroundY;
    
    /**
     * 旋转摄像头对象
     */
    private Camera camera;

    /**
     * <p>Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, definied by a pair
     * of X and Y coordinates, called centerX and centerY. When the animation
     * starts, a translation on the Z axis (depth) is performed. The direction
     * of the translation is defined by the reverse argument.</p>
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param centerX the X center of the 3D rotation
     * @param centerY the Y center of the 3D rotation
     * @param depthZ the depth of the 3D rotation
     * @param reverse true if the translation should be reversed, false otherwise
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
            float depthZ, boolean reverse) {
        this(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse, true);
    }
    
    /**
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param centerX the X center of the 3D rotation
     * @param centerY the Y center of the 3D rotation
     * @param depthZ the depth of the 3D rotation
     * @param reverse true if the translation should be reversed, false otherwise
     * @param rotateAroundY 是否旋转Y轴
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
            float depthZ, boolean reverse, boolean rotateAroundY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depthZ;
        this.reverse = reverse;
        this.rotateAroundY = rotateAroundY;
    }

    /**
     * The Camera is made here, so applyTransformation only works after initialize.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear angle, for example from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Reverse moves from depth 0 out to the full depth; otherwise it starts at the full depth
        // and returns to 0.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        if (rotateAroundY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        // save and restore around this keep the camera state from carrying over between frames.
        camera.getMatrix(matrix);
        camera.restore();

        // Fades in from 0.2 to 1.0 when not reversed; reversed, it fades from 1.0 down to 0.8.
        if (!reverse) {
            t.setAlpha(ALPHA_OF_20_PERCENT + (DEFAULT_ALPHA - ALPHA_OF_20_PERCENT) * interpolatedTime);
        } else {
            t.setAlpha(DEFAULT_ALPHA - ALPHA_OF_20_PERCENT * interpolatedTime);
        }
        
        // Moves the pivot to the origin before the rotation and back after, so the turn happens
        // around the centre point.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
