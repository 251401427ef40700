/*
 * Runnable that has the fragment's activity display the fix result for the model's package, using
 * the fragment's problem type and special-problem flag.
 */
package com.alterel.ui.game;

class ProblemDialogUpdateTask implements Runnable {

    final GameProblemFragment fragment;
    
    ProblemDialogUpdateTask(GameProblemFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // fragment Activity不存在的话啥都不干
        if (fragment.activity != null) {
            fragment.activity.showFixResult(fragment.problemModel.getPackageName(),
                    fragment.problemType,
                    fragment.isSpecialProblem());
        }
    }

}
