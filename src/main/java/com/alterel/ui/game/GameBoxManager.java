/*
 * Central singleton for the game box: it launches games while telling the sync IPC service and
 * recording an incremented launch count and timestamp in GameDataCache. It orders game lists by a
 * saved package order and picks the top game, whose memory size becomes the boost level sent over
 * IPC. It decides when guide dialogs and notifications are due, using show counts and timestamps
 * kept in AppSettings with growing waits. It shows toasts either as a system Toast or as a window
 * overlay removed after a delay, and keeps up to seven daily play records that classify the user.
 * Most switches and thresholds come from CloudConfigReader at call time.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.GameDataCache;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.lite.R;
import com.alterel.model.GameModel;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppPreferences;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.ui.app.market.data.MarketApp;
import com.alterel.util.ScreenUtil;
import com.alterel.util.StringUtil;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.MyAlertDialog;
import com.ixvatra.security.util.MyAlertDialogBuilder;
import com.ixvatra.security.util.SystemUtil;
import com.ixvatra.security.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GameBoxManager {

    /**
     * Static, so it is shared by the static isPowerSaveNeeded; it keeps its default true until the
     * first getInstance call runs the constructor, which overwrites it once from the cloud switch.
     */
    private static boolean autoClosePowerMode = true;

    private static GameBoxManager sInstance = null;
    /**
     * Holds PlayRecord entries, at most one per day and at most seven; it starts empty and is
     * filled lazily from AppSettings by recordPlaySession.
     */
    private List playRecords = new ArrayList();
    List gameList = new ArrayList();

    //游戏列表中使用默认的比较方法
    static Comparator defaultComparator = new TimeComparator();
    //游戏列表中使用优先级顺序比较方法
    static Comparator priorityComparator = new CountComparator();

    /**
     * Private so that instances come only from getInstance; this is the only place the cloud value
     * for autoClosePowerMode is read, so later cloud changes are not seen by this field.
     */
    private GameBoxManager() {
        autoClosePowerMode = com.alterel.cloudconfig.CloudConfigReader.getBoolean("switch", "is_auto_close_power_mode", true);
    }

    /**
     * Lazily creates the single instance on first call, with no locking, and returns the same
     * object afterwards.
     */
    public static GameBoxManager getInstance() {
        if (sInstance == null) {
            sInstance = new GameBoxManager();
        }
        return sInstance;
    }

    /**
     * Thin wrapper over String.format using the default locale; a mismatch between the
     * placeholders and args throws from String.format.
     */
    public String format(String formatString, Object... args) {
        String result = null;

        result = String.format(formatString, args);

        return result;
    }

    /**
     * Scans every installed package from InstalledPackageList and returns true on the first
     * case-insensitive match of either of the two package names below; a null list yields false.
     */
    public static boolean isMguardInstalled() {

        boolean result = false;

        List packages = com.alterel.func.cache.InstalledPackageList.getInstance().getAllPackages();
        if (packages != null) {
            Iterator i = packages.iterator();
            while (i.hasNext()) {
                PackageInfo info = (PackageInfo) i.next();
                if (info.packageName.equalsIgnoreCase("com.alterel.mguard_cn") ||
                        info.packageName.equalsIgnoreCase("com.alterel.mguard")) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Order matters: the IPC service is told first, then the cache records the launch, then the
     * activity is started. A null launch intent still leaves the IPC notice and the cache update
     * in place.
     */
    public void launchGame(Context context, GameModel game) {
        if (context == null || game == null || TextUtils.isEmpty(game.getPackageName())) {
            return;
        }

        // The service may not be bound yet; a null service or a RemoteException just skips the
        // notice and the launch continues.
        ISyncIpcService ipcService = SyncIpcClient.getInstance().getService();
        if (ipcService != null) {
            try {
                ipcService.notifyGameLaunch(game.getPackageName());
            } catch (RemoteException e) {
            }
        }

        //更新数据库内使用时间
        GameDataCache.getInstance().updateLaunchInfo(game.getPackageName(), game.getLaunchCount() + 1, System.currentTimeMillis());

        // Launch count is written as the model's count plus one, so a game whose model shows 4
        // launches is stored with 5 and the current time.
        Intent launchIntent = com.alterel.func.process.ProcessMemoryUtils.getLaunchIntent(game.getPackageName());

        if (launchIntent != null) {
            CommonUtils.startActivity(context, launchIntent);
        }
    }

    /**
     * Same sequence as launchGame, but it flags the hosting GameBoxActivity first and reports the
     * launch source to the IPC service.
     */
    public void launchGameFromBox(Context context, GameModel game) {
        if (context == null || game == null || TextUtils.isEmpty(game.getPackageName())) {
            return;
        }

        // Stops the box activity from refreshing or re-adjusting its list when it regains focus
        // after the game starts.
        if (context instanceof GameBoxActivity) {
            ((GameBoxActivity) context).setSkipRefresh(true);
            ((GameBoxActivity) context).setAllowAdjust(false);
        }

        ISyncIpcService ipcService = SyncIpcClient.getInstance().getService();
        if (ipcService != null) {
            try {
                // Catches any Exception here, not only RemoteException, so a failing service never
                // blocks the launch.
                ipcService.notifyGameLaunchFrom(game.getPackageName(), 1);
            } catch (Exception e) {
            }
        }

        //更新数据库内使用时间
        GameDataCache.getInstance().updateLaunchInfo(game.getPackageName(), game.getLaunchCount() + 1, System.currentTimeMillis());

        Intent launchIntent = com.alterel.func.process.ProcessMemoryUtils.getLaunchIntent(game.getPackageName());

        if (launchIntent != null) {
            CommonUtils.startActivity(context, launchIntent);
        }
    }

    /**
     * Only boostable games, with the user's boost switch on, get the delayed PercentUpdateTask and
     * a launch-count update; every item with a launch intent is started.
     */
    public void launchMarketItem(Context context, MarketApp marketItem) {
        if (context == null || marketItem == null || TextUtils.isEmpty(marketItem.getPackageName())) {
            return;
        }

        AppSettings appSettings = AppSettings.getInstance(context);
        // This local shadows the static field of the same name and reads the user's boost setting,
        // not the cloud value.
        boolean autoClosePowerMode = appSettings.isGameBoostEnabled();
        GameModel game = marketItem.getGame();
        if (autoClosePowerMode && game != null && game.isBoostable()) {
            String pkgName = marketItem.getPackageName();
            // Memory size below 20 * 1024 = 20480 gets a 1000 ms delay; for example 30000 gets
            // 1500 ms.
            int delay = game.getMemorySize() < 20 * 1024 ? 1000 : 1500;

            // Posted on the application's main looper, so the task runs on the UI thread after the
            // delay while the game is starting.
            new Handler(MoSecurityApplication.getInstance().getMainLooper()).postDelayed(new PercentUpdateTask(this, game, pkgName), delay);

            //更新数据库内使用时间
            GameDataCache.getInstance().updateLaunchInfo(game.getPackageName(), game.getLaunchCount() + 1, System.currentTimeMillis());
        }

        Intent launchIntent = com.alterel.func.process.ProcessMemoryUtils.getLaunchIntent(marketItem.getPackageName());

        if (launchIntent != null) {
            CommonUtils.startActivity(context, launchIntent);
        }
    }

    /**
     * Sorts the caller's list in place with TimeComparator; a null or empty list is left alone.
     */
    public void sortByDefault(List gameList) {
        if (gameList != null && !gameList.isEmpty()) {
            Collections.sort(gameList, GameBoxManager.defaultComparator);
        }
    }

    public void sortByRecentUse(final List gameList) {
        if (gameList != null && !gameList.isEmpty()) {
            Collections.sort(gameList, new LocaleNameComparator(this));
        }
    }

    /**
     * Stores the order as Arrays.toString output, e.g. packages a.b and c.d become "[a.b, c.d]";
     * loadSortedPackages reverses this format.
     */
    public void saveSortedPackages(List gameList) {
        int size = 0;
        if (gameList == null || ((size = gameList.size()) == 0)) {
            return;
        }

        String[] array = new String[size];
        for (int i=0; i<gameList.size(); ++i) {
            array[i] = ((GameModel)gameList.get(i)).getPackageName();
        }
        AppPreferences preferences = AppPreferences.getInstance(MoSecurityApplication.getInstance());
        preferences.setGameSortOrder(Arrays.toString(array));
    }

    /**
     * Strips both brackets, splits on commas and trims each piece, so "[a.b, c.d]" yields a.b and
     * c.d; with nothing stored it returns an empty list, never null.
     */
    public List loadSortedPackages() {
        List result = new ArrayList();
        AppPreferences preferences = AppPreferences.getInstance(MoSecurityApplication.getInstance());
        String data = preferences.getGameSortOrder();
        if (!TextUtils.isEmpty(data)) {
            data = data.replace("[", "");
            data = data.replace("]", "");
            String[] array = data.split(",");
            if (array.length > 0) {
                for (String ele : array) {
                    result.add(ele.trim());
                }
            }
        }
        return result;
    }

    /**
     * 先按默认规则排序再根据指定的排序好的列表进行排序，列表中没有的数据自动添加至排序后列表最后，置顶的游戏插入最前
     */
    public List sortWithPriority(List games, List sortedPackages) {
        // Returns null, not an empty list, when games is null or empty; the caller's list is never
        // modified because all work happens on a copy.
        List results = null;
        if (games != null && games.size() != 0) {
            List copy = new ArrayList();
            copy.addAll(games);
            // The default sort on the copy decides the order of games not named in the saved
            // order, since they are appended in copy order later.
            sortByDefault(copy);

            results = new ArrayList();
            List tmpList = new ArrayList();

            //按已保存的顺序添加游戏
            if (sortedPackages != null && sortedPackages.size() > 0) {
                Iterator iter = sortedPackages.iterator();

                while (iter.hasNext()) {
                    String sortedPackage = (String)iter.next();

                    Iterator iter2 = copy.iterator();
                    while (iter2.hasNext()) {
                        GameModel game = (GameModel)iter2.next();

                        // Each saved package name takes at most one game; after that game is
                        // removed from copy, a repeated name finds nothing.
                        if (sortedPackage.equals(game.getPackageName())) {
                            results.add(game);
                            // Removing from copy while iter2 walks it is followed at once by
                            // break, so the iterator is never advanced after the change.
                            copy.remove(game);
                            break;
                        }
                    }

                }
            }

            //按置顶情况分组
            if (tmpList.size() != copy.size() && copy.size() > 0) {

                // tmpList is still empty here, so this block runs whenever games remain unplaced
                // after the saved order.
                for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
                    GameModel game = (GameModel) iterator.next();
                    if (!results.contains(game)) {
                        // Type 4 games are pinned: each goes to index 0, ahead of saved-order
                        // games, so pinned A then B in copy order end up as B, A.
                        if (game.getType() == 4) {
                            //置顶插入前
                            results.add(0, game);
                        } else {
                            tmpList.add(game);
                        }
                    }
                }

                // Clears only the local copy; the caller's games list is untouched.
                copy.clear();
            }

            //以sort排序顺序添加未排序列表
            results.addAll(tmpList);
            tmpList.clear();
        }

        return results;
    }

    /**
     * Returns true for an empty list, and the list must not be null because it is iterated
     * directly.
     */
    private boolean allChecked(List gameList) {
    	for (Iterator iterator = gameList.iterator(); iterator.hasNext();) {
			GameModel game = (GameModel) iterator.next();
            if (!game.visible) {
            	return false;
            }
		}
    	return true;
    }

    /**
     * allChecked runs before pollTopGame clears games, so the common-kill branch is taken only when
     * every game in the list is visible.
     */
    public GameModel takeTopGame(List games) {
		boolean isCommonKill = allChecked(games);

        // pollTopGame sorts and then clears the caller's list, so games is empty after this call.
        GameModel game = pollTopGame(games);
        if (game != null && !TextUtils.isEmpty(game.getPackageName())) {
            try {
                int threshold = game.getMemorySize();
                String pkg = game.getPackageName();
                if (isCommonKill) {
					pkg = "cmlite_gamebox_common_kill";
					threshold = -1;
				}else{
					// Integer arithmetic: a memory size of 41 gives 41 * 3 / 2 = 61, and 40000
					// gives 60000.
					threshold = threshold * 3 / 2;
				}
                // Like the other IPC calls, a missing service skips the notice.
                ISyncIpcService ipcService = SyncIpcClient.getInstance().getService();
                if (ipcService != null) {
                    ipcService.setGameBoostLevel(pkg, threshold);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return game;
    }

    /**
     * 取出优先级最高的选中项
     */
    public GameModel pollTopGame(List games) {
        GameModel game = null;

        if (games != null && !games.isEmpty()) {
            // Sorts the caller's list in place with CountComparator and takes the first element as
            // the top game.
            Collections.sort(games, GameBoxManager.priorityComparator);

            if (games != null && !games.isEmpty()) {
                game = (GameModel)games.get(0);
                // Clears the caller's list, so only the returned game survives; callers must not
                // expect their list back.
                games.clear();
            }
        }

        return game;
    }

    /**
     * A negative maxCount, an empty app name or a guide that is not yet due stops the dialog; the
     * dialog is shown with source 3.
     */
    public void showGuideDialog(Context context, String appName, int maxCount, int guideFrom) {
        if (context == null || TextUtils.isEmpty(appName) || maxCount < 0 || !shouldShowGuide(context, true)) {
            return;
        }

        GameBoxGuideDialog.show(context, appName, maxCount, 3);
    }

    /**
     * Only guideFrom 2 produces a notification; any other value returns without showing anything
     * or touching the counters.
     */
    public void notifyGameBoxGuide(Context context, String appName, int maxCount, int guideFrom, String sceneId) {
        if (context == null || TextUtils.isEmpty(appName)) {
            return;
        }

        // A user who already has boost enabled never gets the guide, and shouldShowGuide with
        // dialog false applies the tips back-off schedule.
        if (AppSettings.getInstance(context).isGameBoostEnabled() || !shouldShowGuide(context, false)) {
            return;
        }

        if (guideFrom == 2) {
            int count = 2;
            Intent intent = new Intent(context, GameBoxActivity.class);
            intent.putExtra("gamebox_open_from", 102);

            String notifyTitle = context.getString(R.string.game_boost_guide_notify_title);
            String notifySubtitle = context.getString(R.string.game_boost_guide_notify_content);
            if (!TextUtils.isEmpty(notifyTitle) && !TextUtils.isEmpty(notifySubtitle)) {
                String title = format(notifyTitle, appName);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 16);
                // The notification ticker joins the formatted title and subtitle with a newline,
                // while the title and content fields carry them separately.
                NotificationHelper.getInstance().showLatestEventNotification(276,
                        R.drawable.main_icon_36,
                        Notification.FLAG_AUTO_CANCEL,
                        title + "\n" + notifySubtitle,
                        title,
                        notifySubtitle,
                        pendingIntent);

                //上报
                GameReport.reportNotify(6, count, sceneId);
            }

            AppSettings appSettings = AppSettings.getInstance(context);
            int tipsCount = appSettings.getGuideTipsShowCount();
            long currentTime = System.currentTimeMillis();
            // The count and time are bumped even when a string is empty and nothing was shown,
            // which advances the back-off in shouldShowGuide.
            appSettings.setGuideTipsShowCount(tipsCount + 1);
            appSettings.setGuideTipsLastShowTime(currentTime);
        }
    }

    /**
     * Dialog and tips keep separate counters and timestamps in AppSettings, so each follows its
     * own schedule.
     */
    public boolean shouldShowGuide(Context context, boolean dialog) {
        AppSettings appSettings = AppSettings.getInstance(context);
        int showCount = 0;
        long lastEntryTime = 0;

        // The dialog needs three gates: the user setting, CommonUtils.canShowDialog and the cloud
        // switch, which defaults to off.
        if (dialog) {
            if (!appSettings.isGuideDialogEnabled()) {
                return false;
            }

            if (!com.alterel.common.CommonUtils.canShowDialog()) {
                return false;
            }

            boolean check = com.alterel.cloudconfig.CloudConfigReader.getBoolean("switch", "game_boost_show_guide_dialog", false);
            if (!check) {
                return false;
            }
            showCount = appSettings.getGuideDialogShowCount();
            lastEntryTime = appSettings.getGuideDialogLastShowTime();
        } else {
            boolean check = com.alterel.cloudconfig.CloudConfigReader.getBoolean("switch", "game_boost_show_guide_tips", false);
            if (!check) {
                return false;
            }

            showCount = appSettings.getGuideTipsShowCount();
            lastEntryTime = appSettings.getGuideTipsLastShowTime();
        }

        // After five shows the guide never appears again.
        if (showCount > 4) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // Wait since the last show grows with the count: 1 day after one show, 3 after two, 5
        // after three, 7 after four; for example, at count 2 a last show 50 hours ago is under 72
        // hours and returns false.
        if (showCount > 0) {
            switch (showCount) {
                case 1:
                    // 3600000L is one hour in milliseconds, so this is 24 hours.
                    if ((currentTime - lastEntryTime) < 24 * 3600000L ) {
                        return false;
                    }

                    break;
                case 2:
                    if ((currentTime - lastEntryTime) < 24 * 3 * 3600000L) {
                        return false;
                    }

                    break;
                case 3:
                    if ((currentTime - lastEntryTime) < 24 * 5 * 3600000L) {
                        return false;
                    }

                    break;
                case 4:
                    if ((currentTime - lastEntryTime) < 24 * 7 * 3600000L) {
                        return false;
                    }

                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Returns true once the shown flag has been set, even when empty resource strings stop the
     * notification; every earlier gate returns false.
     */
    public boolean notifyUnusedGameBox(Context context, String sceneId) {
        boolean result = false;
        if (context == null) {
            return result;
        }

        // The cloud value is a comma-separated MCC list; an empty list turns the notice off.
        String mccStr = com.alterel.cloudconfig.CloudConfigReader.getStringValue("switch", "gamebox_unuse_notify_mcc", "");
        if (TextUtils.isEmpty(mccStr)) {
            return result;
        }

        String mcc = com.alterel.cleancloud.core.DeviceInfo.getMcc(context);
        if (TextUtils.isEmpty(mcc)) {
            return result;
        }

        boolean mccChecked = false;

        // Each entry is trimmed before comparing, so "460, 461" matches a device MCC of 461.
        String[] mccs = mccStr.split(",");
        if (mccs.length > 0) {
            for (String code : mccs) {
                if (code.trim().equals(mcc)) {
                    mccChecked = true;
                    break;
                }
            }
        }

        if (!mccChecked) {
            return result;
        }

        if (!com.alterel.cloudconfig.CloudConfigReader.getBoolean("switch", "gamebox_unuse_notify_show", false) ||
                !AppSettings.getInstance(context).isGameBoxCreated() || AppSettings.getInstance(context).isUnusedNotifyShown()) {
            return result;
        }

        long installTime = AppSettings.getInstance(context).getGameBoxCreateTime();
        // The box must have existed for at least 48 hours and its shortcut must still be
        // installed.
        if ((System.currentTimeMillis() - installTime) < 24 * 2 * 3600000L || !GameBoxActivity.isShortcutInstalled(context, false)) {
            return result;
        }

        // The flag is set before the notification is built, so this notice is attempted at most
        // once.
        AppSettings.getInstance(context).setUnusedNotifyShown(true);

        Intent intent = new Intent(context, GameBoxActivity.class);
        intent.putExtra("gamebox_open_from", 101);

        String notifyTitle = context.getString(R.string.gm_unuse_gamebox_notify_title);
        String notifySubtitle = context.getString(R.string.gm_unuse_gamebox_notify_content);
        if (!TextUtils.isEmpty(notifyTitle) && !TextUtils.isEmpty(notifySubtitle)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, 16);

            NotificationHelper.getInstance().showLatestEventNotification(4099, R.drawable.main_icon_36,
                    Notification.FLAG_AUTO_CANCEL,
                    notifyTitle + "\n" + notifySubtitle, notifyTitle,
                    notifySubtitle, pendingIntent);

            //上报
            GameReport.reportNotify(8, 2, sceneId);
        }
        return true;
    }

    /**
     * Picks the game or app message by isGame, formats the app name into it and renders it as
     * HTML, for 1800.
     */
    public void showEnterToast(Context context, String appName, boolean isGame) {
        if (context == null || TextUtils.isEmpty(appName)) {
            return;
        }

        boolean result = com.alterel.cloudconfig.CloudConfigReader.getBoolean("switch", "game_boost_toast_show", true);
        if (result) {
            String wantToShow = context.getResources().getString(R.string.game_boost_toast_enter_r2);
            // The string is treated as HTML, so markup in the resource is rendered in the toast.
            String toShow = String.format(!isGame ? context.getResources().getString(R.string.game_boost_toast_app_enter) :
                wantToShow, appName);
            showToast(context, Html.fromHtml(toShow), 1800);
        }
    }

    /**
     * Shows the battery message only when result is true; the cloud toast switch defaults to on.
     */
    public void showBatteryToast(Context context, String appName, boolean result) {
        if (context == null || TextUtils.isEmpty(appName)) {
            return;
        }

        boolean ret = com.alterel.cloudconfig.CloudConfigReader.getBoolean("switch", "game_boost_toast_show", true);
        if (ret) {
            String wantToShow = context.getResources().getString(
                    R.string.game_problem_battery_toast);
            if (result) {
                showToast(context, String.format(wantToShow, appName), 1800);
            }
        }
    }

    /**
     * Window parameters for the overlay toast: centered, wrap-content, not focusable, and shifted
     * down by a quarter of the screen size.
     */
    private LayoutParams createToastParams(Context context, boolean isVertical) {
        LayoutParams params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0f;

        if (isVertical) {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // In portrait the offset is a quarter of screen height, e.g. 1920 gives 480 pixels
            // below center; landscape uses a quarter of the width.
            params.y = ScreenUtil.getScreenHeight()/4;
        } else {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            params.y = ScreenUtil.getScreenWidth()/4;
        }
        params.type = LayoutParams.TYPE_TOAST;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.packageName = context.getPackageName();

        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * The same layout feeds either a system Toast or a direct WindowManager overlay, chosen by
     * SystemUtil.useSystemToast.
     */
    private void showToast(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        int height = ScreenUtil.getScreenHeight();
        int width = ScreenUtil.getScreenWidth();
        boolean isPortrait = true;

        // Landscape is taken from the current configuration; any other orientation, or a null
        // configuration, counts as portrait.
        Configuration config = context.getResources().getConfiguration();
        if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        }

        View layout = inflater.inflate(R.layout.game_boost_toast_show, null);

        applyToastBackground(layout);

        TextView textView = (TextView)layout.findViewById(R.id.game_boost_toast_text);
        textView.setText(text);

        // Both side views are measured with unspecified specs before the layout is shown.
        View leftView = layout.findViewById(R.id.game_boost_toast_left);
        leftView.measure(0, 0);

        View rightView = layout.findViewById(R.id.game_boost_toast_right);
        rightView.measure(0, 0);

        // In the Toast path, duration is handed to Toast.setDuration; in the overlay path it is
        // the removal delay in milliseconds.
        if (SystemUtil.useSystemToast()) {
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            if (isPortrait) {
                toast.setGravity(Gravity.CENTER, 0, height/4);
            } else {
                toast.setGravity(Gravity.CENTER, 0, width/4);
            }
            toast.setView(layout);
            toast.show();
        } else {
            // A failed addView is swallowed, and removal is still scheduled afterwards.
            LayoutParams params = createToastParams(context, isPortrait);
            final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

            try {
                windowManager.addView(layout, params);
            } catch (Exception e) {
            }
            // RemoveViewTask runs on the background thread handler after duration ms, e.g. 1800 ms
            // for the enter toast.
            BackgroundThread.getHandler().postDelayed(new RemoveViewTask(this, windowManager, layout), duration);
        }
    }

    /**
     * Below API 11 the two side views get alternative background drawables; on newer versions the
     * layout's own backgrounds stay.
     */
    private void applyToastBackground(View root) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            View leftView = root.findViewById(R.id.game_boost_toast_left);
            leftView.setBackgroundResource(R.drawable.gamebox_toast_left_part_earlier_android_ver);
            View rightView = root.findViewById(R.id.game_boost_toast_right);
            rightView.setBackgroundResource(R.drawable.gamebox_toast_right_part_earlier_android_ver);
        }
    }

    /**
     * Type 2 marks a blocked game; null also counts as blocked.
     */
    public static boolean isNotBlocked(GameModel game) {
        if (game == null || game.getType() == 2) {
            return false;
        }

        return true;
    }

    /**
     * Types 4 and 0 are selectable at once; any other type is selectable only when
     * PackageStateUtil reports a non-zero state.
     */
    public static boolean isSelectable(GameModel game) {
        if (game == null || TextUtils.isEmpty(game.getPackageName())) {
            return false;
        }

        int status = game.getType();
        // Short-circuiting means getState is queried only when the type is neither 4 nor 0.
        if (status == 4 || status == 0 ||
                0 != com.alterel.util.PackageStateUtil.getState(game.getPackageName(), false)) {
            return true;
        }

        return false;
    }

    /**
     * The listener is not called when it is null or when there are no user packages; otherwise
     * results arrive through ScanResultCollector with the scan start time.
     */
    public void scanGames(int source, ScanCallback listener) {
        if (listener == null) {
            return;
        }

        long time = System.currentTimeMillis();

        List apps = com.alterel.func.cache.InstalledPackageList.getInstance().getUserPackages();

        if (apps == null || apps.size() == 0) {
            return;
        }

        final List packages = new ArrayList();
        Iterator iter = apps.iterator();
        while (iter.hasNext()) {
            PackageInfo info = (PackageInfo)iter.next();
            if (info != null) {
                packages.add(info.packageName);
            }
        }

        // Packages GameDataCache already has as up to date are dropped, so only new or stale ones
        // go to AppInfoHelper.
        removeRecentlyUsed(packages);

        final List games = new ArrayList();
        // The shared ScanState starts at state 1 and is handed to the collector along with the
        // games list it fills.
        final ScanState holder = new ScanState(this);
        holder.state = 1;

        com.alterel.util.AppInfoHelper.getInstance().query(packages, source,
                new ScanResultCollector(this, holder, games, listener, time));

        // Clearing right after query() assumes AppInfoHelper has copied or finished with the list by
        // then.
        packages.clear();

    }

    /**
     * Nested scan over packages and cached games; iterator.remove is used so the outer loop can
     * drop entries while walking.
     */
    private void removeRecentlyUsed(List packages) {
        if (packages == null || packages.size() == 0) {
            return;
        }

        List recentlyUsedGames = GameDataCache.getInstance().getGames();
        if (recentlyUsedGames == null || recentlyUsedGames.size() == 0) {
            return;
        }

        for (Iterator iterator = packages.iterator(); iterator.hasNext();) {
            String pkg = (String) iterator.next();
            for (Iterator iterator1 = recentlyUsedGames.iterator(); iterator1.hasNext();) {
                GameModel tempGame = (GameModel) iterator1.next();
                // A cached game must match the package and be up to date; a stale entry keeps the
                // package in the scan.
                if (tempGame.getPackageName().equals(pkg) && tempGame.isUpToDate()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Keeps at most one play record per day, then counts records from the last seven days and
     * stores a user type built from the game count and that weekly count.
     */
    public void recordPlaySession() {
        // Loads from AppSettings only when the in-memory list is empty, so the first call per
        // process reads the saved string.
        if (playRecords.size() == 0) {
            loadPlayRecords();
        }

        boolean needSave = false;
        int total = playRecords.size();
        if (total > 0) {
            // After sorting with timestampComparator, the last element is treated as the newest
            // record.
            Collections.sort(playRecords, timestampComparator);
            // A new record is added only when that record is not from today, so repeated calls in
            // one day change nothing.
            PlayRecord newestRecord = (PlayRecord)playRecords.get(total - 1);
            if (newestRecord != null && !TimeUtil.isToday(newestRecord.time)) {
                long current = System.currentTimeMillis();
                // If the clock moved back, future records are set to 0 and resorted so they drop
                // out of the weekly count.
                if (current < newestRecord.time) {
                    for (PlayRecord record : (List<PlayRecord>) playRecords) {
                        if (record != null && record.time > current) {
                            //修复时钟跳变，防止报告非法数据
                            record.time = 0;
                        }
                    }

                    Collections.sort(playRecords, timestampComparator);
                }

                playRecords.add(new PlayRecord(System.currentTimeMillis()));
                // The list is capped at seven records by dropping index 0 after each add.
                if (playRecords.size() > 7) {
                    playRecords.remove(0);
                }
                needSave = true;
            }
        } else {
            playRecords.add(new PlayRecord(System.currentTimeMillis()));
            needSave = true;
        }

        if (needSave) {
            savePlayRecords();
        }

        int gameCountLimit = com.alterel.cloudconfig.CloudConfigReader.getInt("switch", "min_game_count_of_game_user", 3);
        int minGameCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount();
        int playTimesLimit = com.alterel.cloudconfig.CloudConfigReader.getInt("switch", "play_game_count_in_a_week", 3);
        int oneWeekGamePlayTimes = 0;

        // 7 * 24 * 3600 * 1000 = 604800000 ms, which fits in an int.
        long endTime = System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
        for (PlayRecord record : (List<PlayRecord>) playRecords) {
            if (record != null && record.time >= endTime) {
                oneWeekGamePlayTimes++;
            }
        }

        AppSettings.getInstance(MoSecurityApplication.getInstance()).setWeeklyPlayCount(oneWeekGamePlayTimes);

        // Example: a game count of 5 against a limit of 3 passes, but 2 plays against a limit of 3
        // fails, giving "c".
        boolean gameCountOk = minGameCount >= gameCountLimit;
        boolean playTimeOk = oneWeekGamePlayTimes >= playTimesLimit; 
        boolean category = gameCountOk && playTimeOk;

        // Type "a" means both tests pass, "bc" both fail, "b" only the game count fails and "c"
        // only the play count fails.
        String value = null;
        if (category) {
            value = "a";
        } else if (!gameCountOk && !playTimeOk) {
            value = "bc";
        } else if (!gameCountOk) {
            value = "b";
        } else if (!playTimeOk) {
            value = "c";
        }

        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameUserType(value);
    }

    /**
     * Initialized with the instance and used to order playRecords before the last element is read.
     */
    private Comparator timestampComparator = new PlayRecordComparator(this);

    /**
     * Plain byte read and written only through getState and setState.
     */
    private byte state;

    /**
     * Replaces the in-memory list with the records parsed from the saved string.
     */
    private void loadPlayRecords() {
        playRecords.clear();
        String history = AppSettings.getInstance(MoSecurityApplication.getInstance()).getPlayRecords();
        playRecords.addAll(parsePlayRecords(history));
    }

    /**
     * Writes the records as comma-separated millisecond times, e.g. "1000,2000"; null records are
     * skipped.
     */
    private void savePlayRecords() {
        StringBuilder records = new StringBuilder();
        int total = playRecords.size();
        for (int i=0; i<total; ++i) {
            PlayRecord record = (PlayRecord)playRecords.get(i);
            if (record != null) {
                records.append(record.time);
                if (i != total - 1) {
                    records.append(",");
                }
            }
        }
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setPlayRecords(records.toString());
    }

    /**
     * An empty or null input gives an empty list; otherwise StringUtil.split walks the
     * comma-separated pieces and hands each one to PlayRecordParseCallback, which fills result.
     */
    private List parsePlayRecords(String input) {
        List result = new ArrayList();
        if (!TextUtils.isEmpty(input)) {
            StringUtil.split(input, ",", new PlayRecordParseCallback(this, result));
        }
        return result;
    }

    /**
     * True only when the manufacturer equals the checked string ignoring case and the model is not
     * GT-I9100; any other manufacturer, or an empty one, gives false.
     */
    public boolean isSamsungNonI9100()
    {
        String manufacturer = BaseStatsReporter.getManufacturer();
        if (!TextUtils.isEmpty(manufacturer) && "samsung".equalsIgnoreCase(manufacturer))
        {
            String model = BaseStatsReporter.getModel();
            if (!TextUtils.isEmpty(model) && "GT-I9100".equalsIgnoreCase(model))
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A cached game counts unless its type is 2 (blocked), as isNotBlocked rules for a GameModel.
     */
    public static boolean isValidGame(TaskModel task) {
        return task != null && task.getState() != 2;
    }

    /**
     * A valid game needs the power saving mode turned off when the device's switch is on and the
     * cloud lets power saving be closed automatically.
     */
    public static boolean isPowerSaveNeeded(TaskModel game) {
        if (!autoClosePowerMode || !isValidGame(game)) {
            return false;
        }
        Context context = MoSecurityApplication.getInstance();
        // Reads the psm_switch system setting, treating a missing value as 0, and only a stored 1
        // counts as on.
        return Settings.System.getInt(context.getContentResolver(), "psm_switch", 0) == 1;
    }

    /** A cached app is boosted when the user has marked it for boosting. */
    public static boolean isBoostable(TaskModel task) {
        return task != null && task.isChecked();
    }

    public static boolean isEnabled() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled();
    }

    /**
     * Writes psm_switch as 1 or 0, then broadcasts the power-saving change action so listeners
     * reread the setting.
     */
    public static void setPowerSaveMode(boolean on) {
        int onoff = on ? 1 : 0;
        Context context = MoSecurityApplication.getInstance();
        Settings.System.putInt(context.getContentResolver(), "psm_switch", onoff);
        Intent intent = new Intent();
        intent.setAction("android.settings.POWERSAVING_CHANGED");
        context.sendBroadcast(intent);
    }

    /**
     * Runs RecentGameUpdater on the background thread; a null game is ignored.
     */
    public void updateRecentGame(TaskModel game) {
        if (game != null) {
            BackgroundThread.post(new RecentGameUpdater(this, game));
        }
    }

    /**
     * Returns false and shows nothing when the activity is null or finishing; otherwise it shows
     * the dialog, reports it and returns true.
     */
    public boolean showPowerSaveDialog(final Activity activity, final GameModel  game) {

		if (activity != null && !activity.isFinishing()) {
            // 2 marks a dialog with no game and 1 a dialog for a game; the same value goes to
            // every listener and to the report.
            final int isTemp = game == null ? 2 : 1;

			MyAlertDialogBuilder builder = new MyAlertDialogBuilder(activity);
			builder.setTitle(R.string.app_short_name);
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.dialog_apply_for_auto_enter_power_save_mode, null);
			final CheckBox cbShow = (CheckBox) contentView
					.findViewById(R.id.cb_apply_for_root_not_prompt);
			
			TextView tv = (TextView)contentView.findViewById(R.id.tv_apply_for_root_desc);
            if (game != null)
            {
                tv.setText(R.string.game_problem_battery_message);
                tv.setGravity(Gravity.LEFT);
            }

			// The checkbox starts checked; each of the three listeners receives it to read its
			// final state.
			cbShow.setChecked(true);

			builder.setOnCancelListener(new CancelDialogListener(this, cbShow, activity, isTemp, game));
			builder.setView(contentView);
			
			builder.setNegativeButton(R.string.gamebox_power_save_mode_dialog_cancel, new NegativeDialogListener(this, cbShow, activity, isTemp, game));

			builder.setPositiveButton(R.string.gamebox_power_save_mode_dialog_sure, new ConfirmDialogListener(this, cbShow, activity, isTemp, game));

			builder.setCancelable(true);
			MyAlertDialog confirmDialog = builder.create(false);

			com.drarivik.cleaner.adapter.AlertDialogStyler.applyDefaultStyle(activity,
					confirmDialog);
			confirmDialog.show();
						
			GameReport.reportBoostOption(isTemp, 1);

            return true;
		} else {
            return false;
        }
    }

    /**
     * Needs at least two positive readings; index 0 is the start and index 1 the current reading.
     * Example: 35 to 44 rises 9, at least the 8 threshold, so true; 55 to 58 rises 3, under 4, so
     * false.
     */
    public static boolean isCpuTempAbnormal(float[] cpuTemp) {
        if (cpuTemp != null && cpuTemp.length >= 2 &&
                cpuTemp[0] > 0 && cpuTemp[1] > 0) {
            float diffTemp = cpuTemp[1] - cpuTemp[0];
            int expectDiffTemp = getCpuTempThreshold(cpuTemp[0]);
            if (cpuTemp[1] > cpuTemp[0]) {
                if (diffTemp >= expectDiffTemp) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bands include their upper bound: 30 uses the below-30 key and 40 the 30-to-40 key; cloud
     * defaults are 10, 8, 6, 4 and 2 degrees.
     */
    private static int getCpuTempThreshold(float originTemp) {
        if (originTemp <= 30) {
            return com.alterel.cloudconfig.CloudConfigReader.getInt("cpu_temperature", "game_cpu_temp_abnormal_below_30",
                    10);
        } else if (originTemp > 30 && originTemp <= 40) {
            return com.alterel.cloudconfig.CloudConfigReader.getInt("cpu_temperature", "game_cpu_temp_abnormal_30_to_40",
                    8);
        } else if (originTemp > 40 && originTemp <= 50) {
            return com.alterel.cloudconfig.CloudConfigReader.getInt("cpu_temperature", "game_cpu_temp_abnormal_40_to_50",
                    6);
        } else if (originTemp > 50 && originTemp <= 60) {
            return com.alterel.cloudconfig.CloudConfigReader.getInt("cpu_temperature", "game_cpu_temp_abnormal_50_to_60",
                    4);
        } else {
            return com.alterel.cloudconfig.CloudConfigReader.getInt("cpu_temperature", "game_cpu_temp_abnormal_over_60",
                    2);
        }
    }

    /**
     * Saves the games through GameDataCache and reports one scan event per game; an empty or null
     * list produces a single report and returns false.
     */
    public static boolean refreshGameCache(List games) {
        boolean result = false;
        if (games != null && games.size() > 0) {
            int[] results = new int[games.size()];
            // saveGames fills results, and results[index] is paired with the game at the same list
            // position when reported.
            result = GameDataCache.getInstance().saveGames(games, results);

            int index = 0;
            Iterator iterator = games.iterator();
            while (iterator.hasNext()) {
                GameModel game = (GameModel) iterator.next();
                // The second value is 1 when a memory size is known, i.e. above 0, and 0
                // otherwise.
                GameReport.reportGameScan(game.getPackageName(), game.getMemorySize() > 0 ? 1 : 0, results[index]);
                index++;
            }
        } else {
            GameReport.reportGameScan("nogameinstall", 0, 0);
        }

        return result;
    }

    /**
     * Unlisted scene ids map to 0; for example 102 gives 5 and 20 gives 13.
     */
    public static int mapToReportId(int sceneId) {
        int id = 0;
        switch (sceneId) {
            case 3:
                id = 8;
                break;
            case 7:
                id = 9;
                break;
            case 20:
                id = 13;
                break;
            case 21:
                id = 14;
                break;
            case 22:
                id = 15;
                break;
            case 24:
                id = 17;
                break;
            case 25:
                id = 18;
                break;
            case 26:
                id = 19;
                break;
            case 101:
                id = 11;
                break;
            case 102:
                id = 5;
                break;
            case 103:
                id = 6;
                break;
            case 104:
                id = 7;
                break;
        }
        return id;
    }

    /**
     * A separate table, not the inverse of mapToReportId: mapToReportId(3) is 8, yet
     * mapFromReportId(8) is 0. Unlisted ids give 0.
     */
    public static int mapFromReportId(int sceneId) {
        int id = 0;
        switch (sceneId) {
            case 1:
                id = 2;
                break;
            case 2:
                id = 3;
                break;
            case 3:
                id = 4;
                break;
            case 4:
                id = 5;
                break;
            case 5:
                id = 21;
                break;
            case 6:
                id = 19;
                break;
            case 7:
                id = 16;
                break;
            case 9:
                id = 17;
                break;
            case 11:
                id = 18;
                break;
            case 12:
                id = 8;
                break;
            case 13:
                id = 12;
                break;
            case 14:
                id = 13;
                break;
            case 15:
                id = 14;
                break;
            case 16:
                id = 11;
                break;
            case 17:
                id = 15;
                break;
            case 18:
                id = 20;
                break;
            case 19:
                id = 22;
                break;
            case 20:
                id = 23;
                break;
            case 21:
                id = 24;
                break;
        }
        return id;
    }

    /**
     * Starts the success activity only while the AppSettings flag is set, then clears it so it
     * appears once.
     */
    public static void showCreateSuccessNotify(Context context) {
        if (context == null) {
            return;
        }

        if (AppSettings.getInstance(context).needShowCreateSuccessNotify()) {
            GameBoxCreateSuccessNotifyActivity.start(context);

            //重置标识，只显示一次
            AppSettings.getInstance(context).setNeedShowCreateSuccessNotify(false);
        }
    }

    /**
     * Read-modify-write of the stored count, synchronized on the class so concurrent increments
     * and decrements in this process do not lose updates.
     */
    public static synchronized void incrementGameCount() {
        int gameCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount();
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameCount(gameCount + 1);
    }

    public static synchronized void decrementGameCount() {
        int gameCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount();
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameCount(gameCount - 1);
    }

    /**
     * Marks each game seen and writes it back to GameDataCache by package name, then sends one
     * report for the whole batch; an empty list sends nothing.
     */
    public void markGamesSeen(List games) {
        if (games != null && !games.isEmpty()) {
            for (int i=0; i<games.size(); ++i) {
                GameModel game = (GameModel) games.get(i);
                game.setSeen(true);
                GameDataCache.getInstance().updateGame(game.getPackageName(), game);
            }

            GameReport.reportGamesSeen();
        }
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getState() {
        return this.state;
    }
}
