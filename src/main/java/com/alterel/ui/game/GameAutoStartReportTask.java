/*
 * Worker for auto-start optimisation that waits on the owner's lock until loaded is true, then
 * walks the package list. For each known item it disables auto-start, and it passes problem-list
 * packages to RootManager's runCommand. At batch boundaries it sets batchDone, wakes waiters and
 * blocks until the icon animation sets animationDone. After the loop it clears optimizing, calls
 * onAllDone, moves to stage 2 and reports the disable time and count.
 */
package com.alterel.ui.game;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.data.AutoStartManager;
import com.ixvatra.security.root.RootManager;

import java.util.List;

/**
 * 处理自启动管理调用
 *
 */
class GameAutoStartReportTask implements Runnable {
    final AutoStartProblem owner;
    GameAutoStartReportTask(AutoStartProblem owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        synchronized (owner.lock) {
            // loaded is re-checked after each wakeup, so a notifyAll meant for something else does
            // not start the loop early; an interrupt is only printed and the wait resumes.
            while (!owner.loaded) {
                try {
                    owner.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (owner.items == null)
            return;
        if (owner.items.isEmpty())
            return;
        int index = 0;
        long totalTimeMillis = 0;
        int total = 0;
        // Only disableAutostart calls are timed and counted, so a package absent from itemMap adds
        // nothing to total or time but still advances index and can still reach runCommand.
        for (String pkg : (List<String>) owner.items) {
            AutostartItem item = (AutostartItem) owner.itemMap.get(pkg);
            if (item != null) {
                ++total;
                long timeMillis = System.currentTimeMillis();
                AutoStartManager.disableAutostart(item.packageName, item.getVisibleComponents(), item.getActiveNames());
                totalTimeMillis += System.currentTimeMillis() - timeMillis;
            }
            if (owner.problemList.contains(pkg))
                RootManager.getInstance().runCommand(pkg);
            // With currentIndex 4 the task pauses after indices 5, 9, 13 and so on, because index
            // must be at least 4 and index minus 1 divisible by 4.
            if (index >= owner.currentIndex && (index - 1) % owner.currentIndex == 0) {
                owner.batchDone = true;
                synchronized (owner.lock) {
                    owner.lock.notifyAll();
                }
                // wait until the icon animation of this batch has finished
                synchronized (owner.lock) {
                    while (!owner.animationDone) {
                        try {
                            owner.lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            ++index;
        }
        owner.optimizing = false;
        owner.onAllDone();
        owner.setStage(2);
        
        GameReport.reportAutoStartCost(totalTimeMillis, total);

    }
}
