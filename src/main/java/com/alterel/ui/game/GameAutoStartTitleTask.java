/*
 * Runnable that, when run, sets the owner's title to the optimising-auto-start string formatted
 * with the title text captured at construction.
 */
package com.alterel.ui.game;

import com.alterel.lite.R;

/**
 * 自启动管理，更新头卡title
 *
 */
class GameAutoStartTitleTask implements Runnable {
    final AutoStartProblem owner;
    final String title;
    GameAutoStartTitleTask(AutoStartProblem owner, String title) {
        this.owner = owner;
        this.title = title;
    }
    @Override
    public void run() {
        owner.setTitle(owner.context.getString(R.string.game_problem_title_optimizing_auto_start, title));
    }
}
