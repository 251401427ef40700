/*
 * Chooses which exit-game problem scene to show. selectScene takes its candidates from the cloud
 * config string when that yields scenes, and otherwise from a fixed default list. It keeps only
 * the scenes whose isAvailable is true. It returns the only one left, or else the first whose type
 * differs from the type saved with the last shown scene, or else the first candidate. With no
 * available scene it returns null.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameProblemSelector {
    
    private List scenes = new ArrayList();
    
    private void loadScenes(ExitGameProblemModel data) {
        List configuredScenes = loadConfiguredScenes(data);
        
        if (configuredScenes != null && !configuredScenes.isEmpty()) {
            scenes.addAll(configuredScenes);
        } else {
            // Order matters here: the first available scene is both the fallback and the first one
            // tested against the saved type.
            scenes.add(new PowerSavingPromptProblem(data));
            scenes.add(new CpuProblemCondition(data));
            scenes.add(new ExitGameCpuTempProblem(data));
            scenes.add(new PowerSavingActiveProblem(data));
            scenes.add(new CpuTempProblemCondition(data));
            scenes.add(new GameProblemPrompt(data));
            scenes.add(new PowerSavingIdleProblem(data));
        }
    }
    
    private List loadConfiguredScenes(ExitGameProblemModel data) {
        List list = new ArrayList();
        
        try {
            // The config is a dash-separated list of scene ids; e.g. "501-302" yields
            // CpuProblemCondition and then PowerSavingPromptProblem, in that order.
            String configString = CloudConfigReader.getStringValue("switch", "game_problem_scene_matcher_config", null);
            
            if (TextUtils.isEmpty(configString)) {
                // Returning null, like an empty list made of unknown ids, makes loadScenes fall
                // back to the default list.
                return null;
            }

            String[] items = configString.split("-");
            
            if (items == null || items.length < 1) {
                return null;
            }
            
            for (String item : items) {
                // A non-numeric id throws NumberFormatException, which is caught below; scenes
                // parsed before it are kept and returned.
                int id = Integer.parseInt(item);
                GameProblemScene scene = createSceneById(id, data);
                
                if (scene != null) {
                    list.add(scene);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return list;
    }
    
    private GameProblemScene createSceneById(int id, ExitGameProblemModel data) {
        // Unknown ids give null, and the caller skips them.
        switch (id) {
        case 501:
            return new CpuProblemCondition(data);
        case 201:
            return new GameProblemPrompt(data);
        case 302:
            return new PowerSavingPromptProblem(data);
        case 301:
            return new PowerSavingActiveProblem(data);
        case 303:
            return new PowerSavingIdleProblem(data);
        case 101:
            return new CpuTempProblemCondition(data);
        case 401:
            return new ExitGameCpuTempProblem(data);
        default:
            return null;
        }
    }
    
    public GameProblemScene selectScene(ExitGameProblemModel data) {
        loadScenes(data);
        
        List shownScenes = new ArrayList();
        
        for (Iterator iter = scenes.iterator(); iter.hasNext();) {
            GameProblemScene scene = (GameProblemScene)iter.next();
            if (scene.isAvailable()) {
                shownScenes.add(scene);
            }
        }
        
        if (!shownScenes.isEmpty()) {
            if (shownScenes.size() == 1) {
                return (GameProblemScene)shownScenes.get(0);
            }
            
            // 如果有超过1个可显示的场景，选择与上次显示的场景类型不同的那个。
            int sceneType = getPreferredSceneIndex();
            GameProblemScene scene = null;
            
            // The saved type is the first part of the last scene record. The loop stops on the
            // first candidate whose type differs, and resets scene to null on every match, so a
            // full run of matches ends with null. E.g. saved type 6 with candidates of type 6 then
            // 7 returns the type-7 scene.
            for (Iterator iter = shownScenes.iterator(); iter.hasNext();) {
                scene = (GameProblemScene)iter.next();
                
                if (sceneType != scene.getSceneType()) {
                    break;
                }
                
                scene = null;
            }
            
            // Hit scene. 
            if (scene != null) {
                // Here scene is a candidate whose type differs from the saved one.
                return scene;
            }
            
            // No scene hit, return first.
            return (GameProblemScene)shownScenes.get(0);
        }
        
        return null;
    }

    private int getPreferredSceneIndex() {
        // Defaults to 1 when nothing is saved or the record is not exactly two "_"-separated
        // parts.
        int index = 1;
        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        String lastShownScene = settings.getLastGameProblemScene();
        
        if (!TextUtils.isEmpty(lastShownScene)) {
            String[] params = lastShownScene.split("_");
            
            if (params.length == 2) {
                index = Integer.valueOf(params[0]);
            }
        }
        
        return index;
    }
}
