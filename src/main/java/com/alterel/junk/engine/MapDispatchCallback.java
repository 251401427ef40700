/*
 * Relays clean-phase scan callbacks to the engine handler, keeping valueA, valueB and data. Event
 * 2, a cleaned app cache, becomes message 63; event 4 becomes 64 and event 1 becomes 62; other
 * events are dropped. For event 2 the package's children from map are expanded first, so the
 * handler reports and logs them before the parent. Every send passes through the handler's
 * scanning check.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.cache.ScanStatsItem;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.util.HashMap;
import java.util.List;

class MapDispatchCallback implements ScanCallback {

    final JunkEngineImpl engine;
    /**
     * Maps a package name to its List of AppJunkInfo children; when the map is null or empty, no
     * children are expanded.
     */
    final HashMap map;

    MapDispatchCallback(JunkEngineImpl engine, HashMap map) {
        this.engine = engine;
        this.map = map;
    }

    @Override
    public void onMessage(int eventType, int valueA, int valueB,
                  Object data) {
        switch (eventType) {

            // For each cleaned package, every child AppJunkInfo mapped under its package name is
            // posted as message 65 and then 67. Each message gets its own ScanStatsItem with all
            // counts zero. Message 63 for the package itself follows the children and is sent even
            // when data is null.
            case 2:
                if (data != null) {
                    final AppJunkInfo tarData = (AppJunkInfo) data;
                    if (map != null && !map.isEmpty()) {
                        if (map.containsKey(tarData.getPackageName())) {
                            List<AppJunkInfo> child = (List<AppJunkInfo>)map.get(tarData.getPackageName());

                            if (child != null) {
                                for (AppJunkInfo info : child) {
                                    if (info != null) {
                                        // Each child is wrapped as a ScanStatsItem around a
                                        // JunkItemGroup keyed by its file path and carrying the
                                        // child's size. The handler reads the group's junk info
                                        // from the item's tag.
                                        ScanStatsItem tempData = new ScanStatsItem(0, info.getFilePath(), new JunkItemGroup(info.getFilePath(), info), info.getSize(), 0, 0, 0, 0, 0);
                                        engine.handler.sendMessage(engine.handler.obtainMessage(
                                                65, 0, 0, tempData
                                        ));

                                        tempData = new ScanStatsItem(0, info.getFilePath(), new JunkItemGroup(info.getFilePath(), info), info.getSize(), 0, 0, 0, 0, 0);
                                        engine.handler.sendMessage(engine.handler.obtainMessage(
                                                67, 0, 0, tempData
                                        ));
                                    }
                                }
                            }
                        }
                    }
                }
                engine.handler.sendMessage(engine.handler.obtainMessage(
                        63, valueA, valueB, data
                ));
                break;

            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(
                        64, valueA, valueB, data
                ));
                break;

            // Event 1's data becomes the handler's clean-finished flag, so it must be a Boolean.
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(
                        62, valueA, valueB, data
                ));
                break;

            default:
                break;
        }
    }

}
