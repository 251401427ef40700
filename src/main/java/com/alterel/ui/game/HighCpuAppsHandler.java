/*
 * Builds the exit-game problem model when ProcessCpuInGameWatcher hands over its high-CPU app
 * list, then chooses and shows a prompt. It reads and updates the session state held in
 * GameExitMonitor. It also runs an auto-start scan whose results AutoStartScanHandler stores back
 * on the monitor, and finally resets the session. Nothing happens when no game is current.
 */
package com.alterel.ui.game;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.ui.game.scaner.ScannerManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Iterator;
import java.util.List;

class HighCpuAppsHandler implements AppListListener {
    final GameExitMonitor owner;

    HighCpuAppsHandler(GameExitMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onAppList(List appList) {

        if (null != owner.currentGame) {

            ExitGameProblemModel model = new ExitGameProblemModel();
            model.setPackageName(owner.currentGame.getLabel());
            model.setPid(owner.currentGame.getPriority());
            // Model fields carry other data here: type holds the overall CPU percent, enabled the
            // auto-start flag, and cpuUsage and memUsage the start and end CPU temperatures.
            model.setType(ProcessCpuInGameWatcher.getInstance()
                    .getCpuUsagePercent());
            model.setEnabled(owner.isAutoStart);
            // 退出游戏前起、后温度
            float[] temp = AbnormalCpuHelper.getCpuTemperatures();
            if (null != temp && temp.length >= 2) {
                owner.endCpuTemp = temp[0];
            }
            model.setCpuUsage(owner.startCpuTemp);
            model.setMemUsage(owner.endCpuTemp);
            if (owner.tempPromptEnabled && owner.startCpuTemp > 0
                    && owner.endCpuTemp > 0) {
                GameReport.reportRatio(owner.startCpuTemp, owner.endCpuTemp);
            }

            // value1 and value2 hold the free-memory percentages at start and exit, and memory1
            // and memory2 the free amounts. state holds the total memory divided by 1024.
            model.setValue1(owner.startMemPercent);
            // 启动游戏剩余内存 k
            model.setMemory1(owner.startMemory);
            owner.endMemory = ProcessMemoryUtils.getAvailableMemory();
            owner.endMemPercent = owner.getMemoryPercent();
            model.setValue2(owner.endMemPercent);
            // 退出游戏剩余内存 k
            model.setMemory2(owner.endMemory);

            //设备内存
            model.setState((int)(owner.totalMemory/1024L));
            // 上一次游戏启动时已经处于内存警戒线
            if (owner.startMemPercent < owner.memLowThreshold) {
                // Source 1 means memory was already below the threshold at start, and source 2
                // that it fell below by exit. With threshold 15, a start of 12 gives 1, and a
                // start of 30 with an exit of 10 gives 2. Otherwise source is not set.
                model.setSource(1);
            } else if (owner.endMemPercent < owner.memLowThreshold) {
                model.setSource(2);
            }
            if (null != appList && !appList.isEmpty()) {
                Iterator i = appList.iterator();
                while (i.hasNext()) {
                    ProcessCpuInGameWatcher.HighCpuApp app = (ProcessCpuInGameWatcher.HighCpuApp) i
                            .next();
                    model.addHighCpuApp(app);
                }
            }
            // 扫描异常的自启动进程
            ScannerManager asm = new ScannerManager();
            // The scan reports through owner.scanCallback. The lists it fills are read right after
            // runSync returns to build the two process-name fields.
            asm.addObserver(owner.scanCallback);
            asm.runSync(16, null);

            model.setCpuProcessNames(owner.getAbnormalPackages());
            model.setMemoryProcessNames(owner.getFreqRepairPackages());

            // Type 1 is the default. Only auto-started sessions ask GameProblemSelector for a
            // scene, and a scene type other than 1 is saved with the current time.
            int dialogType = 1;
            if (owner.isAutoStart) {
                GameProblemScene scene = new GameProblemSelector()
                        .selectScene(model);
                if (null != scene) {
                    dialogType = scene.getSceneType();
                }
                if (dialogType != 1) {
                    final long now = System.currentTimeMillis();
                    owner.saveProblemRecord(dialogType, now);
                }
            }
            // Auto-start sessions without a scene get the delayed guide prompt. Every other case
            // counts as a prompt shown today and launches the exit activity directly.
            if (dialogType == 1 && owner.isAutoStart) {
                owner.promptDelayed(owner.context, owner.gameRunning, owner.currentGame.getLabel());
            } else {
                // 视为当天已经展示了一次提示
                final int alreadyShownTimes = AppSettings.getInstance(
                        MoSecurityApplication.getInstance())
                        .getExitGamePromptShownCount() + 1;
                AppSettings.getInstance(owner.context).setExitGamePromptShownCount(alreadyShownTimes);
                owner.launchExitActivity(owner.context, dialogType,
                        owner.isAutoStart, model);
            }
            // Clears the session, so a later exit event for this game is ignored by onGameEnd.
            owner.reset();
        }
    }
}
