/*
 * Reports a package's memory figure as event cmlite_game_mem, together with a screen resolution
 * packed into one int.
 */
package com.alterel.kinfocreporter;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.util.ScreenMetrics;

public class GameMemReporter {
    private String packageName;
    private long memory;
    /**
     * Shared by all instances and computed once under the class lock. A value of 0 means not yet
     * computed, so if the screen size reads as 0 by 0, the next constructor tries again.
     */
    private static int screenResolution = 0;

    public GameMemReporter(String packageName, long memory) {
        this.packageName = packageName;
        this.memory = memory;
        synchronized(GameMemReporter.class) {
            if (screenResolution == 0) {
                int w = ScreenMetrics.getScreenWidth();
                int h = ScreenMetrics.getScreenHeight();
                if (w < h) {
                    int t = w;
                    w = h;
                    h = t;
                }
                // Longer side in the high 16 bits, shorter side in the low 16 bits
                screenResolution = (w<<16) | h;
            }
        }
    }

    public void report() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("&pkg=");
        buffer.append(packageName);
        buffer.append("&mem=");
        buffer.append(memory);
        buffer.append("&resolution=");
        buffer.append(screenResolution);
        KInfocReporter.getInstance().reportData("cmlite_game_mem", buffer.toString());
    }

}
