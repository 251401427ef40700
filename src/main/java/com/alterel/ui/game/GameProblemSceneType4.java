package com.alterel.ui.game;

/**
 * Fixes the scene type at 4 for the selector's repeat check.
 */
public abstract class GameProblemSceneType4 extends GameProblemScene {
    public GameProblemSceneType4(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 4;
    }
}
