/*
 * Runnable that calls showFixResult on the fragment's activity with the model's package name, the
 * fragment's problem type and whether the problem is special.
 */
package com.alterel.ui.game;

class ProblemDialogRefreshTask implements Runnable {
    
    final GameProblemFragment fragment;
    
    ProblemDialogRefreshTask(GameProblemFragment fragment) {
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
