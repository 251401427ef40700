package com.alterel.ui.game;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts item views page by page, waiting on grid.lock until both batchDone and animationDone are set before
 * the next page.
 */
class GridFillTask implements Runnable {

	final AutoStartProblem grid;

	GridFillTask(AutoStartProblem grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		// Ceiling division, for example 10 items at 4 per page gives 3 pages. currentIndex must
		// not be 0.
		int totalPage = grid.totalCount / grid.currentIndex;
		if(grid.totalCount % grid.currentIndex > 0) {
			++totalPage;
		}

		for(int page = 0; page < totalPage; ++page) {
			List<View> views = new ArrayList<View>();
			for(int i = 0; i < grid.currentIndex; ++i) {
				View item = grid.getContentView(i);
				if(null != item) {
					views.add(item);
				}
			}

			grid.postItems(views);
			// The flags are checked before waiting, under the lock, so a notify that has already
			// happened is not missed. An interrupt only logs and then waits again.
			synchronized (grid.lock) {
				while(true) {
					if(grid.batchDone && grid.animationDone) {
						break;
					}

					try {
						grid.lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// Both flags are reset so that the next page waits for fresh signals.
			grid.batchDone = grid.animationDone = false;
		}
	}
}
