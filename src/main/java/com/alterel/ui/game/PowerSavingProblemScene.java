/*
 * Base for power-saving problem scenes: it passes the model to GameProblemScene and fixes the type
 * at 4.
 */
package com.alterel.ui.game;

/**
 * Fixes the scene type at 4 for the selector's repeat check.
 */
public abstract class PowerSavingProblemScene extends GameProblemScene {
    public PowerSavingProblemScene(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 4;
    }
}
