/*
 * Keeps the single ordered list of game boost states, picks the current one, and starts work on
 * background threads. boost runs a game scan through GameBoostTask and GameBoostCallback, but
 * skips it when a scan is already recorded or running and reports the current state at once
 * instead. runState runs a state's action through GameBoostRunnable. The manager also supplies the
 * shared boost percent and the highlighted summary text that the states use.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.alterel.ui.boost.BoostItemListener;
import com.alterel.ui.boost.BoostUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/** Single instance */
public class GameBoostManager {

    private static GameBoostManager instance = null;
    /**
     * Order matters: getCurrentState returns the first active entry, so earlier states win when
     * conditions overlap.
     */
    private ArrayList states = new ArrayList();
    /**
     * Set by boost before the scan thread starts, and cleared by GameBoostCallback when the
     * results arrive.
     */
    boolean boosting = false;
    
    private GameBoostManager() {
        states.add(new HasGameNotBoostState());
        states.add(new BoostedCmInstalledState());
        states.add(new NoBoostNoGameState());
        states.add(new NoBoostHasGameState());
        states.add(new NoBoostManualCloseState());
        states.add(new BoostedHaveBoxState());
        states.add(new UnknownBoxState());
        states.add(new AbnormalRepairState());
    }

    public static synchronized GameBoostManager getInstance() {
        if (null == instance) {
            instance = new GameBoostManager();
        }
        return instance;
    }

    public void boost(BoostItemListener callback) {
        if (callback != null) {
            // onReset comes first, followed by onItemRemoved on the early returns, or by
            // onItemAdded from the scan thread.
            callback.onReset();
        }
        
        MoSecurityApplication context  = MoSecurityApplication.getInstance();
        if (AppSettings.getInstance(context).isGameScanned()) {
            if (callback != null) {
                callback.onItemRemoved(getCurrentState());
            }
            return;
        }
        
        if (boosting) {
            if (callback != null) {
                callback.onItemRemoved(getCurrentState());
            }
           return;
        }
        boosting = true;
        
        CommonUtils.recordEvent(context, 205);
        new Thread(new GameBoostTask(this, callback, context)).start();
    }

    public void runState(BoostItem item, GameBoostProgressListener callback, int reportId) {
        // Items without an action are ignored, and no listener call is made.
        if (item instanceof GameBoostAction) {
            new Thread(new GameBoostRunnable(this, callback ,item, reportId)).start();
        }        
    }

    final BoostItem getCurrentState() {
        Iterator iter = this.states.iterator();
        while (iter.hasNext()) {
            GameBoostState state = (GameBoostState)iter.next();
            if (state.isActive()) {
                return (BoostItem)state;
            }
        }
        return new DefaultBoostState();
    }
    
    public static int getBoostPercent() {
        int percent = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getBoostPercent();
        // Values under 20, such as an unset 0, are replaced by 20 plus nextInt(6), giving 20 to
        // 25. The new value is saved so that later calls return the same number.
        if (percent < 20) {
            Random r = new Random(System.currentTimeMillis());
            percent = 20 + r.nextInt(6);
            AppPreferences.getInstance(MoSecurityApplication.getInstance()).setBoostPercent(percent);
        }
        return percent;
    }
    
    static String formatStateText(Context context, int resourceId, int colorId, Object...formatArgs) {
        String highLightStr = "";
        try {
            // Wraps the formatted value in bold, big, coloured markup, so a count of 3 becomes the
            // text 3 inside those tags. If formatting fails the highlight is empty, and if the
            // resource lookup fails the result is an empty string.
            highLightStr = String.format("<b><big><font color='" + BoostUtils.getLevelColor(colorId) +
                    "'>%s</font></big></b>", formatArgs);
        } catch (Exception e) {
        }
        String text = "";
        try {
            text = context.getString(resourceId, highLightStr);
        } catch (Exception e) {}
        return text;
    }
}
