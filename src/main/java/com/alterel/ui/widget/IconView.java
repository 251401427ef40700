/*
 * A view that draws app icons in a 2 by 2 grid sized from its current width. The package-name
 * setters hold the view's lock while updating the names and then hand loading to a background
 * runnable. loadIcon fetches a single icon through BitmapLoader. onDraw is synchronized on the
 * same view lock while it walks the icons list.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.func.cache.BitmapLoader;

import java.io.File;
import java.util.ArrayList;

public class IconView extends View {
    ArrayList packageNames;

    
    ArrayList icons;

    private float cellSize = 0;
    private float cellMargin = 0;
    private float viewWidth = 0;
    private Paint strokePaint = new Paint();


    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        strokePaint.setStrokeWidth(20);

        packageNames = new ArrayList();
        icons = new ArrayList();
    }

    
    /**
     * Clears the names before adding the new ones, whereas setPackages appends to the existing
     * list.
     */
    public void setPackages2(ArrayList names) {
        synchronized (this) {
            packageNames.clear();
            packageNames.addAll(names);

            loadIcons();
        }
    }

    public void setPackages(ArrayList names) {
        synchronized (this) {
            packageNames.addAll(names);
            
            loadIcons();
        }
    }

    private void loadIcons() {
        // Each call starts a new thread, and any earlier loader thread is neither joined nor
        // stopped here.
        new Thread(new IconLoadRunnable(this)).start();
    }

    final Bitmap loadIcon(Context context, String packageName) {
        Bitmap bitmap = null;

        try {
        	// Ordinary exceptions are printed and null is returned.
        	bitmap = BitmapLoader.getInstance().loadPackageIcon(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
           // On out-of-memory, the APK size is looked up for the message and a new
           // OutOfMemoryError is thrown. If the lookup itself fails, the size stays -1.
           long apkSize = -1;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        packageName, 0);

                File apkFile = new File(info.publicSourceDir);
                apkSize = apkFile.length();
            } catch (Throwable oom) {
            }

            throw new OutOfMemoryError("Load Installed Icon: " + packageName + " - size:" + apkSize);
        }

        return bitmap;
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is read on every draw because getCellRect sizes the cells from it.
        viewWidth = getWidth();
       
        for (int i = 0; i < icons.size(); i++) {
            canvas.drawBitmap((Bitmap) icons.get(i), getIconRect((Bitmap) icons.get(i)), getCellRect(i), null);
        }
    }

    private Rect getIconRect(Bitmap icon) {
        return new Rect(0, 0, icon.getWidth(), icon.getHeight());
    }

    private android.graphics.RectF getCellRect(int i) {
        // sqrt(4) is 2, so index 3 gives row 1, column 1.
        int row = i / (int) Math.sqrt(4);
        int col = i % (int) Math.sqrt(4);

        // The margin is one fifteenth of the width, and three margins share the row with two
        // cells: at width 300 the margin is 20 and each cell is (300 - 60) / 2 = 120.
        cellMargin = (viewWidth / 15);
        cellSize = ((viewWidth - cellMargin * (int) (Math.sqrt(4) + 1)) / (int) Math.sqrt(4));

        // At width 300, cell 1 spans x 160 to 280 and y 20 to 140.
        return new android.graphics.RectF((col * (cellSize + cellMargin)) + cellMargin,
                (row * (cellSize + cellMargin)) + cellMargin, (col * (cellSize + cellMargin))
                        + cellMargin + cellSize,
                (row * (cellSize + cellMargin)) + cellMargin + cellSize);
    }

}
