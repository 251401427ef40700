package com.alterel.funcrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvatra.security.ProcessRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service process picks which unused function to recommend: a type with enough junk that the
 * current screen does not already cover, and never one the user has just used.
 */
@RunWith(RobolectricTestRunner.class)
public class FuncRecomManagerTest {

    private static FuncRecomModel model(int type, long junkBytes) {
        FuncRecomModel model = new FuncRecomModel(type);
        model.setJunkThreshold(0);
        model.setJunkSize(junkBytes);
        return model;
    }

    @Test
    public void recommendationSkipsTheCurrentScreensTypesAndUsedFunctions() {
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix);
        FuncRecomManager manager = FuncRecomManager.getInstance();
        manager.refresh();
        manager.updateTypeModel(model(0, 300L * 1024 * 1024));
        manager.updateTypeModel(model(2, 120L * 1024 * 1024));
        // Type 3 has junk, but less than the 50 MB it needs.
        manager.updateTypeModel(model(3, 10L * 1024 * 1024));
        manager.markCacheReady();

        // The junk screens (scenes 0 and 1) do not recommend junk clean (types 0 and 1) again.
        FuncRecomModel fromJunk = manager.acquireModel(0);
        assertNotNull(fromJunk);
        assertEquals(2, fromJunk.getType());

        // The space screens (scenes 2 to 4) do not recommend types 2, 3 and 4.
        FuncRecomModel fromSpace = manager.acquireModel(2);
        assertNotNull(fromSpace);
        assertEquals(0, fromSpace.getType());

        // Once the user has used function 2 it is no longer offered.
        manager.markTypeFinished(2);
        FuncRecomModel after = manager.acquireModel(0);
        assertTrue(after == null || after.getType() != 2);
    }
}
