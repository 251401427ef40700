package com.alterel.ui.game;

/**
 * Fixes the scene type at 6 for the selector's repeat check.
 */
public abstract class GameProblemSceneType6 extends GameProblemScene {
    public GameProblemSceneType6(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 6;
    }
}
