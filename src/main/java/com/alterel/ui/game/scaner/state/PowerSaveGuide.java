/*
 * Base for the per-device power-save guides. Subclasses supply queryPowerState, where 1 means
 * power saving is on, and may override applyAutoMode or applySettingsMode. checkAndGuide picks a
 * path from the enabled and requiresCheck flags. finishGuide marks PowerSaveManager active and
 * posts to GuideHandler, which shows the dialog on the handler's thread. setActivity must run
 * before a guide is shown, because GuideHandler reads activityRef.
 */
package com.alterel.ui.game.scaner.state;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameBoxTurnOffPowrSaveModeGuideView;
import com.alterel.ui.game.GameReport;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.lang.ref.SoftReference;

public abstract class PowerSaveGuide {
    final private int type;
    
    int guideType;
    /**
     * When false, checkAndGuide skips the root checks and goes straight to
     * applySettingsMode(false).
     */
    protected boolean requiresCheck = true;
    /**
     * When false, checkAndGuide ends at once through finishGuide.
     */
    protected boolean enabled = true;
    
    /**
     * Soft, so the guide does not keep the activity strongly reachable; GuideHandler dereferences
     * the field without a null check.
     */
    SoftReference activityRef;
    
    /**
     * Created with the guide, so it is bound to the looper of the thread that constructs the
     * guide.
     */
    final private Handler handler = new GuideHandler(this);

    public PowerSaveGuide(int type) {
        this.type = type;
    }

    public void setActivity(Activity act) {
        this.activityRef = new SoftReference(act);
    }
    
    public int getType() {
        return type;
    }
    
    public abstract int queryPowerState();
    
    public void checkAndGuide() {
        if(!enabled) {
            finishGuide();
            return;
        }
        
        if(requiresCheck) {
            if(!RootManager.getInstance().isSupported()) {
                finishGuide();
            }
            RootManager rm = RootManager.getInstance();
            // With root connected, the base applyAutoMode(false) simply returns true; otherwise
            // onNotNeeded does nothing.
            if(rm.isConnected()) {
                applyAutoMode(false);
            } else {
                onNotNeeded();
            }
        } else {
            applySettingsMode(false);
        }
    }
    
    public void finishGuide() {
        PowerSaveManager.getInstance().setActive(true);
        handler.sendEmptyMessage(1);
    }
    
    private void onNotNeeded() {
    }
    
    protected boolean applyAutoMode(boolean mode) {
        return true;
    }
    
    protected boolean applySettingsMode(boolean mode) {
        return true;
    }
    
    /**
     * isAutoType false opens system Settings directly; true builds and shows the guide dialog.
     */
    public static void showGuide(final Activity act, boolean isAutoType, final int type) {
        if (act == null || act.isFinishing()) {
            return;
        }

        if (!isAutoType) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            act.startActivity(intent);
            if (act instanceof GameBoxActivity) {
                ((GameBoxActivity) act).setAllowAdjust(true);
            }
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(act);
            GameBoxTurnOffPowrSaveModeGuideView view = new GameBoxTurnOffPowrSaveModeGuideView(act, null);
            builder.setView(view, 0, 0, 0, 0);

            // The dialog is created before the listeners so that DialogClickListener can dismiss
            // it.
            final Dialog dialog = builder.create();
            dialog.setOnKeyListener(new KeyDismissListener(type));

            view.setButtonListeners(new DialogClickListener(type, dialog, act));

            view.show();
            dialog.show();
            
            if (1 == type) {
                GameReport.reportSceneOption(4, 1);
            }
        }
    }
    
    /**
     * Type -1 (no matching device) yields -1; otherwise 1 when power saving is on and 0 for any
     * other state, so 2 maps to 0.
     */
    public int getGuideState() {
        if(type == -1) return -1;
        return queryPowerState() == 1 ? 1 : 0;
    }
    
}
