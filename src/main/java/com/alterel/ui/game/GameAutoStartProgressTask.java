/*
 * Runnable that, when run, sets the owner's subtitle to the auto-start progress string formatted
 * with the progress value fixed at construction, so each posted update shows one number.
 */
package com.alterel.ui.game;

import com.alterel.lite.R;

/**
 * 自启动管理，更新头卡进度text
 *
 */
class GameAutoStartProgressTask implements Runnable {
    final AutoStartProblem owner;
    final int progress;
    GameAutoStartProgressTask(AutoStartProblem owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }
    @Override
    public void run() {
        owner.setSubtitle(owner.context.getString(R.string.game_problem_subtitle_optimizing_auto_start_progress, progress));
    }
}
