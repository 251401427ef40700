/*
 * Abstract scene base that reports scene type 6 and leaves isAvailable to subclasses.
 */
package com.alterel.ui.game;

public abstract class CpuTempProblemScene extends GameProblemScene {
    public CpuTempProblemScene(ExitGameProblemModel model) {
        super(model);
    }
    
    @Override
    public int getSceneType() {
        return 6;
    }
}
