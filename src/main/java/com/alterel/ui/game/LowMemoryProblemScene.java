/*
 * Base for low-memory problem scenes: it passes the model to GameProblemScene and fixes the type
 * at 3.
 */
package com.alterel.ui.game;

/**
 * Fixes the scene type at 3 for the selector's repeat check.
 */
public abstract class LowMemoryProblemScene extends GameProblemScene {
    public LowMemoryProblemScene(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 3;
    }
}
