package com.alterel.ui.game;

/**
 * Fixes the scene type at 7 for the selector's repeat check.
 */
public abstract class GameProblemSceneType7 extends GameProblemScene {
    public GameProblemSceneType7(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 7;
    }
}
