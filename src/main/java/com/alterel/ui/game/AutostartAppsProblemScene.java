/*
 * Abstract scene base that reports scene type 7 and leaves isAvailable to subclasses.
 */
package com.alterel.ui.game;

public abstract class AutostartAppsProblemScene extends GameProblemScene {
    public AutostartAppsProblemScene(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 7;
    }
}
