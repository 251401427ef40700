/*
 * Renders the first one to four image or video paths into one square bitmap whose side is size.
 * renderCollage trims the path list and derives the padding and cell size, then drawCollage paints
 * the background drawable over the whole square and draws each decoded thumbnail into the
 * rectangle that computeCellRect gives for its index. Paths whose URI scheme marks them as video
 * get a platform video frame; the others are decoded with sampling to size.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

import com.alterel.lite.R;
import com.alterel.photomanager.MediaFileDownloader;
import com.alterel.util.BitmapUtils;

public class CollageRenderer {
  private int size;
  private String[] paths;
  
  private float padding;
  private float cellSize;

  public CollageRenderer(String[] paths, int size)
  {
    this.paths = paths;
    this.size = size;
  }

  public Bitmap renderCollage(Context context)
  {
    if ((paths == null) || (paths.length == 0)) {
      return null;
    }
    String[] shadowFiles;
    // Only the first four paths are kept; any further paths are ignored.
    if (paths.length <= 4) {
      shadowFiles = new String[paths.length];
    } else {
      shadowFiles = new String[4];
    }
    for (int i = 0; i < shadowFiles.length; i++) {
      shadowFiles[i] = paths[i];
    }
    // Integer division: size 150 gives padding 10, and with two or more cells cellSize is (150 -
    // 30) / 2 = 60, so a row reads 10 + 60 + 10 + 60 + 10 = 150.
    padding = (this.size / 15);
    if (shadowFiles.length == 1) {
      cellSize = this.size;
    } else {
      cellSize = ((this.size - 3.0F * padding) / 2.0F);
    }
    return drawCollage(context, shadowFiles);
  }

  public Bitmap loadThumbnail(String path)
  {
	  if (MediaFileDownloader.OtherScheme.ofUri(path) == 
			  MediaFileDownloader.OtherScheme.VIDEO) {
	      return ThumbnailUtils.createVideoThumbnail(
	    		  MediaFileDownloader.OtherScheme.VIDEO.crop(path), 
	    		  1);
	    }
	  return BitmapUtils.decodeSampledBitmap(path, this.size, this.size);
  }

  /**
   * Layout by count: 1 fills the square; 2 sit side by side, centred vertically; 3 puts index 0
   * centred on top and indexes 1 and 2 below; 4 or more form a 2x2 grid.
   */
  private RectF computeCellRect(int index, int count)
  {
    RectF rect;
    if (count == 1) {
      rect = new RectF(0.0F, 0.0F, this.size, this.size);
    } else if (count == 2) {
      float left = padding + index * (cellSize + padding);
      float top = (this.size - cellSize) / 2.0F;
      rect = new RectF(left, top, left + cellSize, top + cellSize);
    } else if (count == 3) {
      if (index == 0) {
        // With size 150 and cellSize 60 the top cell spans left 45 to 105, top 10 to 70.
        rect = new RectF((this.size - cellSize) / 2.0F, padding,(this.size + cellSize) / 2.0F, padding + cellSize);
      } else {
        float left = padding + (index - 1) * (cellSize + padding);
        float top = padding + cellSize + padding;
        rect = new RectF(left, top, left + cellSize, top + cellSize);
      }
    } else {
      // Column is index % 2 and row is index / 2; index 3 gives left 80, top 80 for size 150.
      float left = padding + index % 2 * (cellSize + padding);
      float top = padding + index / 2 * (cellSize + padding);
      rect = new RectF(left, top, left + cellSize, top + cellSize);
    }
    return rect;
  }

  private Rect getFullRect()
  {
    return new Rect(0, 0, this.size, this.size);
  }

  private Rect getBitmapRect(Bitmap bitmap)
  {
    return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
  }

  private Bitmap drawCollage(Context context, String[] cellPaths)
  {
	  Bitmap collageThumb = Bitmap.createBitmap(this.size, this.size, 
              Bitmap.Config.ARGB_8888);
	  Canvas canvas = new Canvas(collageThumb);
	  // obtain background drawable to establish the ground
	  BitmapDrawable bkgd = (BitmapDrawable) context.getResources().
				                    getDrawable(R.drawable.icon_view_background);
	  canvas.drawBitmap(bkgd.getBitmap(), 
				                      getBitmapRect(bkgd.getBitmap()), getFullRect(), null);
	  
	  for(int i = 0; i < cellPaths.length; i++) {
		String uri = cellPaths[i];
		
		Bitmap thumb = loadThumbnail(uri);
		// just skip the corrupted image or files unable to access
		if(thumb == null)
			continue;
		
		// we can calculate the held rectangle for each cell
		// for creating cell position
		RectF cellRect = computeCellRect(i, cellPaths.length);
		
		// fill the cell using given image data
		canvas.drawBitmap(thumb, getBitmapRect(thumb), cellRect, null);
		
		// release the thumbnail
		thumb.recycle();
		  
	  }
	  
	  return collageThumb;
  }
}
