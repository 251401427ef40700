/*
 * Feeds estimated sizes to an AdvancedRecommendView: updateExpectedSize and updateTotalSize store
 * the size and post it to a RecommendHandler, which builds text through getText and
 * getFormattedText. Construction starts a DiskCacheLoader thread that later fills cacheInfo, and
 * release drops posts not yet handled.
 */
package com.alterel.commonactivity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alterel.ui.junk.AdvancedRecommendView;

public class RecommendHelper {
    boolean showRecommendInfo = false;
    private boolean scanning = false;
    private boolean paused = false;
    private boolean finished = false;
    private long expectedSize = 0;
    private boolean started = false;
    
    AppCleanSummary cacheInfo;
    
    AdvancedRecommendView recommendView;
    
    int recommendType = 0;
    
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the helper
     * must be built on a looper thread, and handleMessage runs there.
     */
    private Handler handler = new RecommendHandler(this);
    
    private Context context;
    
    public RecommendHelper(Context context) {
        this.context = context;
        loadCacheInfo();
    }
    
    public void updateExpectedSize(long size) {
        expectedSize = size;
        // Posting moves the view update onto the handler's thread instead of running it on the
        // caller's thread.
        Message msg = handler.obtainMessage();
        msg.obj = size;
        handler.sendMessage(msg);
    }

    public void updateTotalSize(long size) {
        updateExpectedSize(size);
    }

    /** Drops the size updates still waiting. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void checkState() {
        if (showRecommendInfo) {
            
        }
        
        if (scanning) {
            
        }
        
        if (finished) {
        }
    }
    
    private void loadCacheInfo() {
        new DiskCacheLoader(this).start();
    }

    //==========================================================
    //
    //     helper methods
    //
    //==========================================================
    
    public final String getText(int rsrcId) {
        return context.getResources().getString(rsrcId);
    }
    
    public final String getFormattedText(int textId, Object... args) {
        return context.getResources().getString(textId, args);
    }
    
}
