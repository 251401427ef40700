/*
 * Custom view that draws one bitmap stretched over its measured bounds and fetches that bitmap by
 * URL. loadImage stores the URL and a request id taken from the view's context hash, then
 * requestImage asks IconLoader. A bitmap that is already available is shown at once through
 * setImageById; otherwise the default drawable is shown until IconLoadCallback delivers the
 * result. Default drawables are decoded once and shared by every instance through a static
 * SparseArray of weak references keyed by resource id, guarded by sLock and pruned through a
 * reference queue when a view detaches or hides. releaseForActivity drops pending requests and
 * cached holders for one activity.
 */
package com.alterel.bitmapcache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.ref.ReferenceQueue;

public class AppIconImageView extends View {
    /**
     * Shared by all instances: maps a resource id to the IconWeakRef of its decoded default
     * bitmap, and is touched only while sLock is held.
     */
    private static SparseArray sIconCache;
    private static Object sLock;
    /**
     * Receives each IconWeakRef whose bitmap has been collected, so purgeReleased can delete the
     * stale entry.
     */
    private static ReferenceQueue sReferenceQueue;
    private boolean mCacheEnabled;
    ImageLoadListener mListener;
    /**
     * Passed to IconLoader.loadIcon as the load limit; the three-argument loadImage resets it to
     * 20.
     */
    private int mLoadLimit = 20;
    LoadOptions mOptions;
    /**
     * Hash code of the view's context; releaseForActivity derives the same number from an
     * Activity, so loads from a view created with that activity can be cancelled and uncached
     * together.
     */
    private int mRequestId;
    private int mRequestType;
    private Bitmap mBitmap = null;
    private Context mContext = null;
    protected Rect mBounds = new Rect(0, 0, 0, 0);
    protected Paint mPaint = null;
    private int mDefaultImageId = R.drawable.default_icon;
    private String mUrl = null;
    /**
     * Set on the canvas in onDraw so that bitmaps stretched into mBounds are drawn with
     * anti-aliasing and bitmap filtering.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    static {
        sLock = new Object();
        sIconCache = new SparseArray();
        sReferenceQueue = new ReferenceQueue();
    }

    /**
     * Drains the queue without blocking: poll returns null once it is empty, which ends the loop,
     * and each queued reference names the key whose entry is now stale.
     */
    private void purgeReleased() {
        synchronized (sLock) {
            while (true) {
                IconWeakRef iconWeakRef = (IconWeakRef) sReferenceQueue.poll();
                if (iconWeakRef == null) {
                    return;
                }
                sIconCache.delete(iconWeakRef.getRequestId());
            }
        }
    }

    /**
     * Decodes the default resource only when no live cached copy exists. The lookup, decode and
     * insert all run under sLock, so two views cannot decode and insert the same resource at once.
     * A reference whose bitmap was collected is deleted first; if decoding yields null, null is
     * returned and nothing is cached.
     */
    private Bitmap loadDefaultBitmap() {
        Bitmap bitmap;
        IconWeakRef iconWeakRef;
        Bitmap decodeResource;
        synchronized (sLock) {
            IconWeakRef cachedRef = (IconWeakRef) sIconCache.get(this.mDefaultImageId);
            if (cachedRef != null && (bitmap = (Bitmap) cachedRef.get()) != null) {
                decodeResource = bitmap;
            } else {
                if (cachedRef != null) {
                    sIconCache.delete(this.mDefaultImageId);
                }
                decodeResource = BitmapFactory.decodeResource(MoSecurityApplication.getInstance().getResources(), this.mDefaultImageId);
                if (decodeResource == null) {
                    decodeResource = null;
                } else {
                    // The resource id doubles as the request id, so purgeReleased deletes this key
                    // once the bitmap is collected.
                    iconWeakRef = new IconWeakRef(this, this.mDefaultImageId, decodeResource, sReferenceQueue);
                    sIconCache.put(this.mDefaultImageId, iconWeakRef);
                }
            }
        }
        return decodeResource;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void setUrl(String path) {
        this.mUrl = path;
    }

    /**
     * Shows b only while url is non-empty, still equals the view's current URL and the holder is
     * not recycled, so a late result for an earlier URL is dropped; on display the listener gets
     * 1.
     */
    public synchronized void setImageById(String url, BitmapHolder b, int nRequestId) {
        if (b != null) {
            if (!TextUtils.isEmpty(url) && url.equals(getUrl()) && b != null && !b.isRecycled()) {
                b.displayIcon(this, nRequestId);
                if (this.mListener != null) {
                    this.mListener.onLoadResult(1);
                }
            }
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds use the raw spec sizes: an EXACTLY spec of 96 px on both axes gives 0,0,96,96,
        // and the bitmap is stretched to fit.
        int width = resolveSize(widthMeasureSpec);
        int height = resolveSize(heightMeasureSpec);
        this.mBounds.set(0, 0, width, height);
    }

    private int resolveSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    private final void drawDefault(Canvas canvas) {
        Bitmap defBitmap = loadDefaultBitmap();
        // Nothing is drawn if decoding failed; a subclass returning true from interceptDraw takes
        // over the drawing.
        if (defBitmap != null && !interceptDraw(canvas, defBitmap)) {
            canvas.drawBitmap(defBitmap, (Rect) null, this.mBounds, this.mPaint);
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        purgeReleased();
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 8 and 4 are View.GONE and View.INVISIBLE, so purging happens only when the window stops
        // being shown.
        if (visibility == 8 || visibility == 4) {
            purgeReleased();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mPaint == null) {
            initPaint();
        }
        if (this.mBounds != null && this.mPaint != null) {
            canvas.setDrawFilter(this.mDrawFilter);
            Bitmap value = this.mBitmap != null ? this.mBitmap : null;
            // A recycled bitmap cannot be drawn, so it falls back to the default image just as a
            // missing one does.
            if (value == null || value.isRecycled()) {
                drawDefault(canvas);
            } else if (!interceptDraw(canvas, value)) {
                canvas.drawBitmap(value, (Rect) null, this.mBounds, this.mPaint);
            }
        }
    }

    /**
     * Hook for subclasses: draw the bitmap into the canvas yourself and return true to skip the
     * stretched draw.
     */
    protected boolean interceptDraw(Canvas canvas, Bitmap bitmap) {
        return false;
    }

    void setBitmap(Bitmap value) {
        this.mBitmap = value;
        invalidate();
    }

    public void setDefaultImageId(int id) {
        this.mDefaultImageId = id;
        // Clearing mBitmap makes the next onDraw use the new default image.
        this.mBitmap = null;
        invalidate();
    }

    private void initPaint() {
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public AppIconImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AppIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AppIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Keeps any listener set earlier and resets the load limit to 20.
     */
    public void loadImage(String url, int requestType, Boolean cachedEnabled) {
        this.mUrl = url;
        this.mRequestType = requestType;
        this.mRequestId = this.mContext.hashCode();
        this.mCacheEnabled = cachedEnabled.booleanValue();
        this.mLoadLimit = 20;
        requestImage();
    }

    /**
     * speedLimit goes to IconLoader as the load limit; the listener gets 1 when an icon is shown
     * and 2 when a load ends with no holder.
     */
    public void loadImage(String url, int requestType, Boolean cachedEnabled, ImageLoadListener listener, int speedLimit) {
        this.mUrl = url;
        this.mRequestType = requestType;
        this.mRequestId = this.mContext.hashCode();
        this.mCacheEnabled = cachedEnabled.booleanValue();
        this.mListener = listener;
        this.mLoadLimit = speedLimit;
        requestImage();
    }

    private void requestImage() {
        // The callback captures the URL and request id now, so a later loadImage with another URL
        // makes this result stale.
        IconLoadCallback icb = new IconLoadCallback(this, this, this.mUrl, this.mRequestId);
        BitmapHolder b = IconLoader.getInstance().loadIcon(this.mRequestId, this.mUrl, icb, this.mCacheEnabled, this.mLoadLimit);
        if (b != null) {
            setImageById(this.mUrl, b, this.mRequestId);
        } else if (this.mDefaultImageId != 0) {
            setDefaultImageId(this.mDefaultImageId);
        }
    }

    /**
     * Ignores null. It first cancels the worker's pending requests for the activity's hash, then
     * Cache.clearForActivity marks that id so results still arriving are not cached, and removes
     * the holders tied to it.
     */
    public static void releaseForActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        int activityId = activity.hashCode();
        BitmapLoadWorker.getInstance().cancelRequests(activityId);
        Cache.clearForActivity(activityId);
    }
}
