/*
 * Builds a problem card in two steps. createProblemView picks the problem model by id. create then
 * wraps it in a view builder chosen by style: 1 for GameProblemViewBuilderImpl, 2 for
 * GameProblemViewProvider and 3 for ScrollProblemViewProvider.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.Context;

public class ProblemViewFactory {
    public static GameProblemViewBuilder create(Activity activity, int problemId, int style) {
        GameProblemModelBase problem = createProblemView(activity, problemId);
        
        // An unknown problem id or style gives null. Styles 2 and 3 throw IllegalArgumentException
        // when the problem is not the type their builder requires.
        if (problem != null) {
            switch (style) {
            case 1:
                return new GameProblemViewBuilderImpl(activity, problem);
            case 2:
                return new GameProblemViewProvider(activity, problem);
            case 3:
                return new ScrollProblemViewProvider(activity, problem);
            }
        }
        
        return null;
    }
    
    private static GameProblemModelBase createProblemView(Context context, int problemId) {
        GameProblemModelBase problem = null;
        
        switch (problemId) {
        case 2:
            problem = new CpuProblemView(context);
            break;
        case 3:
            problem = new LowMemoryProblemView(context);
            break;
        case 4:
            problem = new GamePowerSavingProblem(context);
            break;
        case 6:
            problem = new CpuTempProblemView(context);
            break;
        case 7:
            problem = new AutoStartProblem(context);
            break;
        }
        
        return problem;
    }
}
