package com.alterel.ui.game;

/**
 * Fixes the scene type at 2 for the selector's repeat check.
 */
public abstract class GameProblemSceneType2 extends GameProblemScene {
    public GameProblemSceneType2(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 2;
    }
}
