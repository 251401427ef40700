/*
 * Base class for exit-game problem scenes that decides whether a scene may be shown on this
 * device. The constructor first restores the last shown scene's version and time from AppSettings.
 * It then reads the cloud switch for probability control and derives a per-device bucket from the
 * GUID. shouldShow compares that bucket with a cloud threshold. Subclasses supply the scene type
 * and the availability check.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.zip.CRC32;

public abstract class GameProblemScene {
    /**
     * Stays -1 unless the saved record splits on "_" into exactly two parts.
     */
    private long lastShownTime = -1;
    private int sceneVersion = 1;
    private boolean probabilityEnabled = true;
    
    protected ExitGameProblemModel model;
    
    private int userBucket = -1;
    private int enableProbability = -1;
    
    public GameProblemScene(ExitGameProblemModel model) {
        this.model = model;
        loadSavedState();
        // 是否开启概率控制
        probabilityEnabled = CloudConfigReader.getBoolean("switch", "game_problem_scene_probability_control_enabled", true);
        loadProbability();
    }
    
    public long getLastShownTime() {
        return lastShownTime;
    }
    
    public abstract int getSceneType();
    
    public abstract boolean isAvailable();
    
    public boolean shouldShow() {
        // With control on, bucket 0 (no GUID) never shows. E.g. a threshold of 3 shows buckets 1
        // to 3, while the default of 10 shows every bucket from 1 to 10.
        return !probabilityEnabled || (probabilityEnabled && userBucket > 0 && userBucket <= enableProbability);
    }
    
    private void loadProbability() {
        if (userBucket < 0) {
            String guid = CommonUtils.getGuid();
            
            if (TextUtils.isEmpty(guid)) {
                userBucket = 0;
            } else {
                CRC32 crc32 = new CRC32();
                crc32.update(guid.getBytes());
                // The CRC32 value is non-negative, so the remainder is 0 to 9 and the bucket is 1
                // to 10.
                userBucket = (int)(crc32.getValue() % 10) + 1;
            }
        }
        
        enableProbability = CloudConfigReader.getInt("switch", "game_problem_scene_enable_probability", 10);
    }
    
    public void loadSavedState() {
        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        String lastShownScene = settings.getLastGameProblemScene();
        
        if (!TextUtils.isEmpty(lastShownScene)) {
            String[] params = lastShownScene.split("_");
            
            // A record that does not split into exactly two parts leaves the defaults in place.
            if (params.length == 2) {
                sceneVersion = Integer.valueOf(params[0]);
                lastShownTime = Long.valueOf(params[1]);
            }
        }
    }
    
    protected boolean isDialogEnabled() {
        return CloudConfigReader.getBoolean("switch", "show_problem_dialog_for_gamebox", true);
    }
}
