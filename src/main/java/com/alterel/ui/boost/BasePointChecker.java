/*
 * Shared scoring for point checkers: an invalid checker scores zero, otherwise the score falls as
 * the level value rises, and memory checks count double.
 */
package com.alterel.ui.boost;

import com.alterel.ui.boost.BoostPointChecker.CHECK_TYPE;

public abstract class BasePointChecker implements PointChecker {
    protected final float baseScore = 60;
    protected final int defaultLevel = 5;

    @Override
    public float getPoints(int value) {
        if (!isValid()) {
            return 0;
        }
        value = (value <= 0) ? defaultLevel : value;
        // Float arithmetic because baseScore is a float. For example, memory weight 2 and value 3
        // give 60*2/3*100/180 ≈ 22.2, while a value of 0 becomes 5 and gives 6.67 at weight 1.
        return (baseScore * getWeight())/value*100/180;
    }

    @Override
    public int getWeight() {
        return (getCheckType() == CHECK_TYPE.MEMERY) ? 2 : 1;
    }
}
