/*
 * Static entry points that send game box usage statistics, either as query strings through
 * KInfocReporter or through typed stat objects whose create(...).report() does the sending.
 * Several reports run at most once a day: they compare a timestamp in AppSettings with
 * TimeUtil.isToday and save the new time before sending. Reports that need the home screen layout
 * move to the background thread as GameStartReportTask or GameBoostReportTask. Both tasks use
 * countBelowThreshold to turn a launcher screen id into a screen position.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.common.ShortcutHelper;
import com.alterel.func.process.IPhoneMemoryInfo;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.CommonUtils;
import com.ixvatra.security.util.TimeUtil;

import java.util.HashSet;

/**
 * 游戏加速器点报告
 */
public class GameReport {

    public static void reportStat(final int scene, final int type) {
        reportStatWithTag(scene, type, "");
    }

    public static void reportStatWithTag(final int numType, final int operateType, final String dismissType) {
    }
    
    public static void reportGameScan(String pkgName, int hasData, int insertResult) {
        KInfocReporter.getInstance().reportData("cmlite_game_scan", 
                "pkgname=" + pkgName 
                + "&ishavedata=" + hasData + "&insertresult=" + insertResult);
    }

    public static void reportGameOp(String pkgName, int op, int source) {
        KInfocReporter.getInstance().reportData("cmlite_game_op", 
                "pkgname=" + pkgName 
                + "&op=" + op + "&source0=" + source);
    }

    public static void reportTaskDefault(int taskStatus, int closeTotal,
                                         int ignoreTimes, int totalApp, int taskcloseNum) {
        // Fills every other field with fixed defaults, such as the strings "a", an empty policy
        // JSON, locator 2 and source 1.
        reportFunctionPage(taskStatus, closeTotal, ignoreTimes, totalApp, taskcloseNum, 0, 0,
          "a", "a", 0, 0, 0, 0, 0, 0, "", 2, 1);
    }
    
    public static void reportFunctionPage(int taskStatus, int closeTotal,
            int ignoreTimes, int totalApp, int taskcloseNum, int notifycontentid,
            int notifyPkg, String toppkg_taskover, String intent, int groupNum,
            int ignoreNum, int platform, int timerstype, int floatType, int memPolicy, 
            String memoryPolicyJson, int locator,int source) {
        // GameTaskStat receives all eighteen values in the same order they arrive here.
        GameTaskStat.create(taskStatus, closeTotal, ignoreTimes, totalApp,
                taskcloseNum, notifycontentid, notifyPkg, toppkg_taskover, intent, 
                groupNum, ignoreNum, platform, timerstype, floatType, memPolicy, 
                memoryPolicyJson, locator, source).report();
    }

    public static void reportGameStart(final String gName, final int gScene,
            final int ramNum, final int appNum, final int cNum) {
		// 1 when game boost is on, 2 when off.
		final int isBoost = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled() ? 1 : 2;
        final String launcher = ShortcutHelper.getInstance().getLauncherPackage(false);
        // 来源为3且今天尚未上报时，在后台线程计算桌面屏幕位置后再上报
        final boolean needTask = (gScene == 3) 
				&& !TimeUtil.isToday(AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameStartReportTime());
        final int powerSavingStat = PowerSaveManager.getInstance().queryGuideState();
        // Maps guide state 1 to 1, 0 to 2 and any other value to 3.
        final int powerSaving = (1 == powerSavingStat ? 1 :
            (0 == powerSavingStat ? 2 : 3));
        final int autoClosePowerSaving = 
                AppSettings.getInstance(MoSecurityApplication.getInstance()).isAutoClosePowerSaving() ? 1 : 2;
        // When the power saving state is the catch-all 3, the auto-close flag also reports 3;
        // otherwise it is 1 or 2 from settings.
        int autoClosePowerSaving1 = (powerSaving == 3 ? 3 : autoClosePowerSaving);
        // The task stores the report time when it runs, so later scene-3 calls on the same day
        // take the direct path below.
        if (needTask) {
            BackgroundThread.getHandler().post(
                    new GameStartReportTask(launcher, gName, gScene, ramNum, appNum, cNum, isBoost, powerSaving, autoClosePowerSaving1));
        } else {
            // The direct path skips the layout lookup and sends 201 as the screen position, while
            // the background task sends a computed position or 200.
            final int gameBox = GameBoxActivity.isShortcutInstalled(
                    MoSecurityApplication.getInstance(), false) ? 1 : 2;
            KInfocReporter.getInstance().reportData("cmlite_game_start",
                    "pkgname=" + gName +
                            "&source0=" + gScene +
                            "&boostrate=" + ramNum +
                            "&ramnum=" + appNum +
                            "&ordernum=" + cNum +
                            "&isboost=" + isBoost +
                            "&gamebox=" + gameBox +
                            "&launcher=" + launcher +
                            "&insrcreen=201" +
                            "&powersaving=" + powerSaving +
                            "&autoclose_powersaving=" + autoClosePowerSaving1 );
        }
    }

    public static void recordGameLaunch(final String configBox){
        // Null or empty box names are ignored.
        if(!TextUtils.isEmpty(configBox)) {
            final MoSecurityApplication app = MoSecurityApplication.getInstance();
            final long now = System.currentTimeMillis();
            final String boxs;
            // Records are kept per day. On the first launch of a new day, the list restarts with
            // this name; otherwise the name is appended after a comma. contains is a substring
            // test, so a name found inside an existing entry also counts as recorded.
            if (TimeUtil.isToday(AppSettings.getInstance(app).getGameLaunchRecordTime())) {
                final String records = AppSettings.getInstance(app).getGameLaunchRecords();
                if (records.contains(configBox)) {
                    return;
                }
                boxs = records + "," + configBox;
            } else {
                boxs = configBox;
            }
            // Time and list are saved before reporting, so the same name returns early on its next
            // call that day.
            AppSettings.getInstance(app).setGameLaunchRecordTime(now);
            AppSettings.getInstance(app).setGameLaunchRecords(boxs);
            // Scene 3 means this may defer the report to GameStartReportTask when none was sent
            // today.
            reportGameStart(configBox, 3, 0, 0, 0);
        }
    }

    public static void reportPageShow(final int atyName, final int gScene,
            final int gId, final int isboost, final int boost_source) {
        // Built with isfirst=0 so the interface-2 branch can patch that one field.
        String field = "interface=" + atyName
                + "&isfirst=0"
                + "&business=" + gScene
                + "&source0=" + isboost
                + "&boostsource=" + boost_source; 
        // Interface 2 puts gId into isfirst and uses reportDataForce; every other interface keeps
        // isfirst=0 and uses reportData.
        if (atyName == 2) {
            field = field.replace("isfirst=0", "isfirst=" + gId);
            KInfocReporter.getInstance().reportDataForce("cmlite_game_interface2", field);
        } else {
            KInfocReporter.getInstance().reportData("cmlite_game_interface2", field);
        }
        
    }

    public static void reportMoreInterface(final int atyName) {
        KInfocReporter.getInstance().reportData("cmlite_game_moreinterface",
                "interface=" + atyName);
    }

    /**
     * 每天最多上报一次内存信息
     */
    public static void reportRamFree(final int ramSize, final String pkgName) {
        final MoSecurityApplication app = MoSecurityApplication.getInstance();
        // A null application, or a report already sent today, ends the call. The time is stored
        // before memory is read, so a failure after this point still counts as today's report.
        if (null == app || TimeUtil.isToday(AppSettings.getInstance(app).getRamFreeReportTime())) {
            return;
        }
        final long now = System.currentTimeMillis();
        AppSettings.getInstance(app).setRamFreeReportTime(now);
        // report
        IPhoneMemoryInfo memoryInfo = ProcessMemoryUtils.getMemoryInfo();
        // Both values are divided by 1024. Despite their names, total memory goes into
        // "ramsize" and available memory goes into "surplussize".
        final long availSize = (memoryInfo.getTotalMemory()/1024);
        final long freeSize = (memoryInfo.getAvailMemory()/1024);
        KInfocReporter.getInstance().reportData(
                "cmlite_game_ramfree",
                "ramsize=" + availSize
                        + "&surplussize=" + freeSize
                        + "&wantram=" + ramSize
                        + "&pkg=" + pkgName);
    }

    /**
     * 以系统省电开关状态为准
     */
    public static void reportBatterySwitch(final Context ctx) {
        if(null == ctx) {
            return;
        }
        // At most once per day, judged by the saved battery switch time.
        if(TimeUtil.isToday(AppSettings.getInstance(ctx).getBatterySwitchReportTime())) {
            return;
        }
        // The Android release string is sent as the system field.
        final String sysName = Build.VERSION.RELEASE;
        boolean isSwitch = false;
        int switchState = 0;
        // Only MIUI and Samsung ROMs produce a state. On other ROMs isSwitch stays false and the
        // method returns before saving the time, so the check runs again on every call.
        if(CommonUtils.isMiuiRom()){
            switchState = 0;
            // The property defaults to "middle", which counts as off; only "low" counts as on.
            final String switchStr = SystemProperties.get("persist.sys.aries.power_profile", "middle");
            if ("low".equalsIgnoreCase(switchStr)) {
                isSwitch = true;
                switchState = 1; // 省电模式开启
            } else {
                isSwitch = true;
                switchState = 0; // 省电模式关闭
            }
        } else {
            String model = BaseStatsReporter.getBrand();
            if(!TextUtils.isEmpty(model)
                    && "samsung".equalsIgnoreCase(model)) {
                // A missing psm_switch setting reads as 0 and is reported as off.
                final int state = Settings.System.getInt(ctx.getContentResolver(),
                        "psm_switch", 0);
                if(1 == state) {
                    isSwitch = true;
                    switchState = 1;
                } else {
                    isSwitch = true;
                    switchState = 0;
                }
            }
        }
        if(!isSwitch) {
            return;
        }
        AppSettings.getInstance(ctx).setBatterySwitchReportTime(System.currentTimeMillis());
        
        KInfocReporter.getInstance().reportData(
                "cmlite_game_batteryswitch",
                "system=" + sysName
                        + "&swtich=" + switchState);
    }

    public static void reportBoost(final int atyName) {
        // The source is stored in settings before the report is sent.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostSource(atyName);
        KInfocReporter.getInstance().reportData("cmlite_game_boost",
                "source0=" + atyName);
    }
    
    public static void scheduleBoostReport(int gScene, int taskResult) {
        // Runs about five seconds later on the background thread; taskResult becomes the task's
        // boostSource.
        BackgroundThread.getHandler().postDelayed(
                new GameBoostReportTask(gScene, taskResult), 5 * 1000);
    }

    // 屏幕序号：集合中小于 threshold 的个数加一；集合为空时返回200
    static int countBelowThreshold(HashSet indexs, int threshold) {
        // Example: screen ids {0, 1, 2} with threshold 2 count 0 and 1, giving 1 + 2 = 3; the
        // item's own screen and higher ids are not counted. Each element is cast to Integer, so
        // the set must hold only Integers.
        int result = 200;
        if (indexs != null && indexs.size() > 0) {
            result = 1;
            for (Object obj : indexs) {
                Integer index = (Integer) obj;
                if (index < threshold) {
                    result++;
                }
            }
        }
        return result;
    }
    
    public static void reportCheckStart(byte action,
            String pkgNames,
            byte media, byte hasnewbie, byte dismissType, 
            short total_proc, short killed_proc, byte ramusage,
            int usedRam, byte fun, short toolbar, short activitybar, short fun_icon_id, short fun_digual_id) {
        // The media and hasnewbie arguments are passed in the factory's slot order.
        GameStateShowReport.create(action, pkgNames, media, hasnewbie,
            dismissType, total_proc, killed_proc, ramusage, usedRam, fun, toolbar, activitybar, fun_icon_id, fun_digual_id).report();
    }
    
    public static void reportCheckEnd(byte dismissType, String pkgName,
            byte handle, byte pagecount, byte media, String activityName, byte type,
            byte package_class, 
            short total_proc, short killed_proc, byte ramusage,
            int usedRam, byte fun, short toolbar, short activitybar, short fun_icon_id, short fun_digual_id, short showtime) {
        
        GameStateLeaveReport.create(dismissType, pkgName, handle, pagecount, media, activityName, type,
            package_class, total_proc, killed_proc, ramusage, usedRam, fun, toolbar, activitybar,
                fun_icon_id, fun_digual_id, showtime).report();
    }
    
    public static void reportGameStateCpu(byte media, String activityName,
            byte type) {
        GameStateCpuReport.create(media, activityName, type).report();
    }
    
    public static void reportCpuModel(int handle_position, String apptyp, String topPkg, int soucre, int handle_action, int rom_percen) {
        // Narrowing casts wrap values outside the byte range: 300 becomes 44.
        CpuPopupStat.create((byte)handle_position, (byte)handle_action, (byte)rom_percen).report();
    }
    
    public static void reportProblemAction(int handle_position, String apptyp, String topPkg, int soucre, int handle_action, int rom_percen, short recent_percent, short
            shakerank, int cpuStayShownID) {
        CpuPopupStat.create((byte)handle_position, (byte)handle_action, (byte)rom_percen, recent_percent, shakerank, cpuStayShownID).report();
    }
    
    public static void reportRamUsage(int priStay, int source, String pkgName, int priStayShownViewCount, int priStayShownCardID, int priStayShownID, int priStayClickCount) {
        // Counts above 127 turn negative as bytes: 200 becomes -56.
        GameRamPopupReport.create((byte)priStay, (byte)source, pkgName, (byte)priStayShownViewCount, priStayShownCardID, priStayShownID, (byte)priStayClickCount).report();
    }
    
    public static void reportGameProblem(int priStay, int source, String pkgName, int priStayShownViewCount, int priStayShownCardID, int priStayShownID, int priStayClickCount, short ramStayShowTime, short priStayShowTime, int priStayShownIds) {
        GameRamPopupReport.createFull((byte)priStay, (byte)source, pkgName, (byte)priStayShownViewCount, priStayShownCardID, priStayShownID, (byte)priStayClickCount, ramStayShowTime, priStayShowTime, priStayShownIds).report();
    }
    
    public static void reportBoostOption(int source, int handle_ram_boost_action) {
        // The power saving flag is read from settings when the report is sent: 2 when on, 1 when
        // off.
        GamePowerPopupState.create((byte)source, (byte)handle_ram_boost_action, (byte)(AppSettings.getInstance(MoSecurityApplication.getInstance()).isPowerSavingOn() ? 2 : 1)).report();
    }
    
    public static void reportPowerSavingDetail(int source, int source2, boolean enable, short fromPage, short position, int fromPageId, boolean isSwipe) {
        // enable is coded 2 for true and 1 for false, while isSwipe is coded 1 for true and 2 for
        // false.
        GamePowerPopupState.createFull((byte)source, (byte)source2, (byte)(enable ? 2 : 1), fromPage, position, fromPageId, (byte)(isSwipe ? 1 : 2)).report();
    }
    
    public static void reportSceneOption(int source, int source2) {
        GamePowerPopupClick.create((byte)source, (byte)source2).report();
    }
    
    public static void reportPowerSavingEvent(int source, int source2, short fromPage, short position, int fromPageId, boolean enable) {
        // Here enable is coded 1 for true and 2 for false, the reverse of reportPowerSavingDetail.
        GamePowerPopupClick.createFull((byte)source, (byte)source2, fromPage, position, fromPageId, (byte)(enable ? 1 : 2)).report();
    }
    
    public static void reportPowerOption(int source, int source2) {
        GamePowerPopupSilentCloseAsk.create((byte)source, (byte)source2).report();
    }
    
    public static void reportShowTime(int topType, int loadType, int retType, int machineGame, boolean isColdStart) {
        GameShowTimeReport.create(topType, loadType, retType, (short)machineGame, isColdStart).report();
    }
    
    public static void reportRatio(float frequency, float maxFrequency) {
        CpuTempStat.create(frequency, maxFrequency).report();
    }
    
    public static void reportCpuTemperature(int source, int source2, int
            current, int temperature, int handle_ram_boost_action, int
            fromPage, int priStay) {
        CpuTempPopupStat.create((byte)source, (byte)source2, (byte)current, (byte)temperature, (byte)handle_ram_boost_action, (byte)fromPage, (byte)priStay).report();
    }
    
    public static void reportCpuTempAction(int source, int source2, int
            current, int temperature, int handle_ram_boost_action, int
            fromPage, int priStay, int cpu_shaking_before,
            int cpu_shaking_after, int cpuStayShownID) {
        // The shaking values are narrowed to short, so values above 32767 wrap.
        CpuTempPopupStat.create((byte)source, (byte)source2, (byte)current, (byte)temperature, (byte)handle_ram_boost_action, (byte)fromPage, (byte)priStay, (short)cpu_shaking_before, (short)cpu_shaking_after, cpuStayShownID).report();
    }
    
    public static void reportHighCpuApp(int handleSource, int source2,
            String topPkg, String buggyPkg, int buggyAppType, int source9, int
            source10, String handleIcon, int handleProcessState, int
            handleRemoteService, int handleAutoRun) {
        CpuBuggyAppDetailStat.create((byte)handleSource, (byte)source2, topPkg, buggyPkg, (byte)buggyAppType, (byte)source9, (byte)source10, handleIcon, handleProcessState, (byte)handleRemoteService, handleAutoRun).report();
    }
    
    public static void reportGameRequest(String pkgName, long gameRam, long memAvail, long memAllowAlloc, String sceneResource, String machineInfo, long cloudVersion) {
        // Each long is cast to int, keeping only the low 32 bits, so values beyond
        // Integer.MAX_VALUE wrap.
        GameStartReport st = new GameStartReport();
        st.setPackageName(pkgName);
        st.setMemStart((int)gameRam);
        st.setMemRequire((int)memAvail);
        st.setMemReal((int)memAllowAlloc); 
        st.setGameVersion(sceneResource);
        st.setMemDiff(machineInfo);
        st.setMemLaunch((int)cloudVersion);
        st.report();
    }
    
    public static void reportMemory(String
            pkgName, long memMax, long memRss, long memPss) {
        GameMemReport ret = new GameMemReport(pkgName);
        ret.setMemPss((int)memPss);
        ret.setMemRss((int)memRss);
        ret.setMemMax((int)memMax);
        ret.report();
    }
    
    public static void reportHeadcardShow(byte headCard, byte fromPage,
            byte fromPageId, byte isSwipe, byte fromClick, byte
            fromClickId, byte toPage, byte toPageId, short fromShowType, short
            ramBefore, short ramAfter, short cpuBefore, short cpuAfter, int
            cardIds) {
        GameHeadcardShowState.create(headCard, fromPage, fromPageId, isSwipe, fromClick, fromClickId, toPage, toPageId, ramBefore, ramAfter, cpuBefore, cpuAfter, cardIds).report();
    }
    
    public static void reportHeadcardResult(byte headCard, byte fromPage,
            byte fromPageId, byte isSwipe, byte fromClick, byte
            fromClickId, byte toPage, byte isboxed, byte isTaskStarted, short
            ramBefore, short ramAfter, short cpuBefore, short cpuAfter) {
        GameHeadcardProcessResult.create(headCard, fromPage, fromPageId, isSwipe, ramBefore, ramAfter, cpuBefore, cpuAfter, isTaskStarted).report();
    }
    
    
    public static void reportShowPowerSaving(byte data, byte toPage) {
        GameShowPowerSavingState.create(data, toPage).report();
    }    
    
    public static void reportStatus(byte fromPage, String curItems) {
        GameItemsReport.create(fromPage, curItems).report();
    }
    
    public static void reportAutoStartItem(byte mark, byte source0,
            String pkgName, String cName, byte isConfirmed, String channel,
            int cpuRank, byte cpuAll) {
        AutoStartAppDetailStat.create(mark, source0, pkgName, cName, isConfirmed, channel, cpuRank, cpuAll).report();
    }
    
    public static void reportGameSample(int topType, int selfProtectVal, int secondPopupVal, 
            int secondCardId, int saftyCardId, int topPkgType, int topPkgCpu,
            int saveMotionVal, int rogueAppType, int page) {
        AutoStartPopupStat.create((byte)topType, (short)selfProtectVal, (short)secondPopupVal, (short)secondCardId, (short)saftyCardId, 
                    (byte)topPkgType, (byte)topPkgCpu, (short)saveMotionVal, (short)rogueAppType, page).report();
    }
    
    public static void reportAutoStartCost(long stayTime, int source0) {
        // stayTime is cast to int, so durations beyond Integer.MAX_VALUE wrap.
        AutoStartUseTimeStat.create((int)stayTime, (byte)source0).report();
    }
    
    public static void reportAutoStartDuringGame(int atyName, String pkgName, short installday,
            short boxversion) {
        GameBoxRebootReport.create(atyName, pkgName, installday, boxversion).report();
    }
    
    public static void reportDefaultSetting() {
        GameLiteReport ret = new GameLiteReport();
        // Sends 1 when the game box is enabled and 2 when disabled.
        ret.setSource0((byte)getSettingCode());
        ret.report();
    }
    
    private static int getSettingCode() {
        return (!GameBoxManager.isEnabled())? 2 : 1;
    }

    /**
     * A click on a game box notification: the state tells which notification opened the box.
     */
    public static void reportOpenFrom(int flag, int source0) {
        GameNotifyPopupReport.create((byte)flag, (byte)source0).report();
    }

    /**
     * A game box notification was posted: its type, the count it shows and the cloud scene id.
     */
    public static void reportNotify(int type, int count, String sceneId) {
        KInfocReporter.getInstance().reportData("cmlite_game_notify",
                "type=" + type + "&count=" + count + "&sceneid=" + sceneId);
    }

    public static void reportGamesSeen() {
        KInfocReporter.getInstance().reportData("cmlite_game_seen", "seen=1");
    }

    public static void reportTipShow(int tipType, int source0) {
        KInfocReporter.getInstance().reportData("cmlite_game_tip",
                "tiptype=" + tipType + "&source0=" + source0);
    }

    public static void reportPageExit(int atyName, int gScene, int extraCount, int cleanClicked, int boostCount) {
        KInfocReporter.getInstance().reportData("cmlite_game_page_exit",
                "interface=" + atyName + "&source0=" + gScene + "&extracount=" + extraCount
                        + "&cleanclick=" + cleanClicked + "&boostcount=" + boostCount);
    }
}
