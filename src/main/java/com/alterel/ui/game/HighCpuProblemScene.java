/*
 * Base for high-CPU problem scenes: it passes the model to GameProblemScene and fixes the type at
 * 2.
 */
package com.alterel.ui.game;

/**
 * Fixes the scene type at 2 for the selector's repeat check.
 */
public abstract class HighCpuProblemScene extends GameProblemScene {
    public HighCpuProblemScene(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 2;
    }
}
