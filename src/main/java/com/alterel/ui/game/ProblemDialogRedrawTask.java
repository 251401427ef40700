/*
 * Runnable that asks the fragment's activity to show the fix result, passing the problem model's
 * package name, the fragment's problem type and its special-problem flag.
 */
package com.alterel.ui.game;

class ProblemDialogRedrawTask implements Runnable {

    final GameProblemFragment fragment;
    
    ProblemDialogRedrawTask(GameProblemFragment fragment) {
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
