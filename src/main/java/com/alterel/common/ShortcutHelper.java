/*
 * Detects the device's home launcher, reads its favorites table through the launcher's content
 * provider, and adds or restores this app's home screen shortcuts. The launcher package is cached
 * in the singleton from getInstance. It is detected again at most once a day unless a refresh is
 * forced. The instance methods that query or store data use the singleton's context, which
 * getInstance fills in. Favorites lookups find a provider in the launcher package, query its
 * favorites URI, and treat a query that throws as no shortcut. Shortcuts go out as
 * INSTALL_SHORTCUT broadcasts carrying IntentFactory intents, and fixShortcutIfLost keeps a state
 * string per launcher in AppSettings.
 */
package com.alterel.common;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.func.process.ProcessPriority;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.OneTapCleanerActivity;
import com.alterel.service.AppDataManager;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.settings.WidgetGuideActivity;
import com.alterel.util.OpLog;
import com.alterel.util.PackageUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.NewMainActivity;

import util.collection.StringSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShortcutHelper {
	/**
	 * findLauncherAuthority only picks a provider whose read permission is one of these.
	 */
	static final String[] launcherReadPermissions = { "com.android.launcher.permission.READ_SETTINGS",
													  "com.android.launcher3.permission.READ_SETTINGS" };
	
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static ShortcutHelper instance = null;
	/**
	 * 0 means not read yet; getVersionCode keeps retrying while it stays 0.
	 */
	private int cachedVersionCode = 0;
	/**
	 * Millis of the last launcher detection. The initial 0 makes the first getLauncherPackage call
	 * detect.
	 */
	private long lastCheckTime = 0;
	private Context context = null;
	/**
	 * Null until the first detection. After that it holds the found package, or an empty string
	 * when none was found.
	 */
	private String defaultLauncherPackage = null; 
	
	/**
	 * Matching is by prefix, so the plain launcher prefix also covers launcher2, launcher3 and any
	 * package that starts with it. Null or empty gives false.
	 */
	public static boolean isKnownLauncher(String launcher) {
		if (!TextUtils.isEmpty(launcher)) {
			return launcher.startsWith("com.sec.android.app.")//samsung
					|| launcher.startsWith("com.android.launcher2")//google
					|| launcher.startsWith("com.android.launcher")
					|| launcher.startsWith("com.miui.home")//xiaomi
					|| launcher.startsWith("com.motorola.blur.")//moto
					|| launcher.startsWith("com.lge.launcher2")//lg 
					|| launcher.startsWith("com.miui.mihome2"); //xiaomi
		}
		return false;
	}
	
	public static boolean hasShortcut(String packageOfProvider) {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		// Gives false when the package has no provider guarded by a launcher read permission.
		// Otherwise probeFavorites decides, and it only reports whether the query ran, not whether
		// rows came back.
		final String authority = findLauncherAuthority(context, packageOfProvider);
		if (TextUtils.isEmpty(authority))
			return false;
		
		final Uri contentUri = Uri.parse("content://" + authority + "/favorites?notify=true");
		String activityName = getOneTapActivityName();
		return probeFavorites(context, contentUri, activityName);
	}
	// True whenever the launcher's favorites could be queried without an exception.
	private static boolean probeFavorites(final Context context, final Uri contentUri, String activityName) {
		final ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		try {
			final String[] projection = new String[]{ "intent", "title" };
			final String selection = "intent = ?";
			final String[] selectionArgs = new String[] { activityName };
			c = cr.query(contentUri, projection, selection, selectionArgs, null);
			return true;
		} catch(Exception e) {
			return false;
		} finally {
			if (c != null)
				c.close();
		}
	}
	
	/**
	 * Reads the cached launcher package, so a call can trigger the daily re-detection;
	 * isHuaweiLauncher works the same way.
	 */
	public boolean isSamsungLauncher() {
		String launcher = this.getLauncherPackage(false);
		if (!TextUtils.isEmpty(launcher)) {
			return launcher.startsWith("com.sec.android.app.");
		}
		return false;
	}
	
	public boolean isHuaweiLauncher(){
		String launcher = this.getLauncherPackage(false);
		if (!TextUtils.isEmpty(launcher)) {
			return launcher.startsWith("com.huawei.android.launcher");
		}
		return false;
	}
	
	/**
	 * Does nothing for a null context or when WidgetGuideActivity reports an unsupported device.
	 * The broadcast returns no result, and duplicate=false asks the launcher not to add a second
	 * copy.
	 */
	public static void installShortcut(Context context) {
		if (context == null || !WidgetGuideActivity.isSupportedDevice()) {
			return;
		}

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.ProCleaner_name));
		intent.putExtra("duplicate", false);
		// Launchers matched by isHuaweiLauncher get a decoded bitmap; all others get a resource
		// reference and load the icon themselves.
		if(ShortcutHelper.getInstance().isHuaweiLauncher()) {
			Bitmap bitmap = getShortcutBitmap(context);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		} else {
			Intent.ShortcutIconResource ico = getShortcutIconResource(context);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);
		}
		
		// 1: one tap cleaner
		Intent launcherIntent = IntentFactory.createLauncherIntent(1);
		// createLauncherIntent(1) chooses the intent's action and flags from the current launcher.
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		context.sendBroadcast(intent);
	}
	
	public static Intent.ShortcutIconResource getShortcutIconResource (Context context){
		return Intent.ShortcutIconResource.fromContext(context, R.drawable.cm_onetap_shortcut);
	}
	
	/**
	 * Gives null for a null context; otherwise decodes the same drawable that
	 * getShortcutIconResource points to.
	 */
	public static Bitmap getShortcutBitmap(Context context){
		if (context == null ){
			return null ;
		}
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.cm_onetap_shortcut);
	}
	
	public static void installShortcutWithIcon(Context context, Bitmap icon, String name) {
		// A null icon or empty name is skipped silently. Unlike installShortcut this does no
		// device check, always sends the bitmap, and the shortcut opens the game box.
		if (icon == null || TextUtils.isEmpty(name)) {
			return;
		}
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		
		// 2: game box
		Intent launcherIntent = IntentFactory.createLauncherIntent(2);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		context.sendBroadcast(intent);
	}

	/**
	 * Creates the singleton on first use. If its context is still null, it is filled from the
	 * application context, so instance methods can use the context as soon as this returns.
	 */
	public static ShortcutHelper getInstance() {
		if (instance == null) {
			instance = new ShortcutHelper();
		}

		if (instance.context == null) {
			instance.context = MoSecurityApplication.getInstance().getApplicationContext();
		}

		return instance;
	}
	
	public static FavoriteItem findItemByIntentPart(List items, String intentPart){
		// Gives null for a null list or empty part. Otherwise each item's intent is scanned in
		// list order for the part as a substring; items with an empty intent are skipped and the
		// first hit wins.
		if (items == null || TextUtils.isEmpty(intentPart)) {
			return null ;
		}
		Iterator<FavoriteItem> iter = items.iterator();
		FavoriteItem item = null ;
		while (iter.hasNext()) {
			item = iter.next();
			if (!TextUtils.isEmpty(item.intent) && item.intent.contains(intentPart)) {
				return item ;
			}
		}
		return null ;
	}
	
	// Keys: 1 = left neighbour, 2 = the item itself, 3 = right neighbour.
	public static HashMap getAdjacentItems(List items , FavoriteItem item) {
		// Gives null for a null or empty list or a null item. Only items on the same screen and
		// row count, compared by cellX alone with spans ignored, and a later match for a side
		// replaces an earlier one. Example: for an item at cellX 2, cellY 1: items at cellX 1 and
		// 3 in row 1 go under keys 1 and 3. An item at cellX 3 in row 2 is ignored, and a side
		// with no item leaves its key absent.
		if (items == null || items.isEmpty() || item == null) {
			return null ;
		}
		final int cellX = item.cellX ;
		final int cellY = item.cellY ;
		final int screen = item.screen ;
		HashMap adjacentItems = new HashMap() ;
		adjacentItems.put(2, item) ;
		Iterator unsortedItems = items.iterator() ;
		FavoriteItem leftItem = null ;
		FavoriteItem rightItem = null ;
		while (unsortedItems.hasNext()) {
			FavoriteItem ii = (FavoriteItem) unsortedItems.next();
			if (ii.cellY != cellY || ii.screen != screen) {
				continue ;
			}
			if (ii.cellX == cellX + 1 || ii.cellX == cellX - 1) {
				if (ii.cellX == cellX + 1) {
					rightItem = ii ;
					adjacentItems.put(3, rightItem);
				}else if (ii.cellX == cellX - 1) {
					leftItem = ii ;
					adjacentItems.put(1, leftItem);
				}
			}
		}
		return adjacentItems;
	}
	
	/**
	 * Reads only rows with container -100 from the provider chosen by findLauncherAuthority. Gives
	 * null when no such provider exists and an empty list when no rows come back. Every column
	 * except intent is read only when present, so a missing column leaves that field at its
	 * default.
	 */
	public List loadFavorites(Context context , final String provider){
		List list = new ArrayList();
		final String authority = findLauncherAuthority(context, provider);
		if (TextUtils.isEmpty(authority)) {
			return null ;
		}
		final ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		final Uri contentUri = Uri.parse("content://" + authority + "/favorites?notify=true");
		try {
			String where = "container=? ";
			String[] args = {"-100"};
			c = cr.query(contentUri, null, where, args, null);
			// The count and moveToFirst checks keep the do-while from reading a null or empty
			// cursor.
			if (c != null && c.getCount() > 0 && c.moveToFirst()) {
				do {
					FavoriteItem item = new FavoriteItem();
					int index = -1;
					if ((index = c.getColumnIndex("title")) >= 0)
						item.title = c.getString(index);
					item.intent = c.getString(c.getColumnIndex("intent"));
					if ((index = c.getColumnIndex("screen")) >= 0)
						item.screen = c.getInt(index);
					if ((index = c.getColumnIndex("cellX")) >= 0)
						item.cellX = c.getInt(index);
					if ((index = c.getColumnIndex("cellY")) >= 0)
						item.cellY = c.getInt(index);
					if ((index = c.getColumnIndex("container")) >= 0)
						item.container = c.getInt(index);
					if ((index = c.getColumnIndex("itemType")) >= 0) 
						item.itemType = c.getInt(index);
					if ((index = c.getColumnIndex("spanX")) >= 0) 
						item.spanX = c.getInt(index);
					if ((index = c.getColumnIndex("spanY")) >= 0) 
						item.spanY = c.getInt(index);
					if ((index = c.getColumnIndex("icon")) >= 0) 
						item.icon = c.getBlob(index);
					if ((index = c.getColumnIndex("iconPackage")) >= 0) 
						item.iconPackage = c.getString(index);
					if ((index = c.getColumnIndex("iconResource")) >= 0) 
						item.iconResource = c.getString(index);
					list.add(item);
				}while(c.moveToNext());
			}
		} catch (Exception e) {
			// keep the items read so far
		} finally {
			if (c != null) 
				c.close();
		}
		return list;
	}
	
	/**
	 * One pass over the items tracks the smallest and largest cellX and cellY, the lowest screen
	 * and the set of screens. It also sums spanX times spanY, so a 1x1 and a 2x2 item give
	 * cellArea 5. minScreen starts at 999 so the first item replaces it, and it stays 999 for an
	 * empty list.
	 */
	public PopupHelper computeLayoutBounds(List items){
		if (items == null) {
			return null;
		}
		PopupHelper layout = new PopupHelper();
		Set screens = new HashSet();
		layout.minScreen = 999;
		Iterator<FavoriteItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			FavoriteItem item = iterator.next();
			if (item.cellX < layout.minCellX) {
				layout.minCellX = item.cellX;
			}
			if (layout.maxCellX < item.cellX) {
				layout.maxCellX = item.cellX;
			}

			if (item.cellY < layout.minCellY) {
				layout.minCellY = item.cellY;
			}
			if (layout.maxCellY < item.cellY) {
				layout.maxCellY = item.cellY;
			}
			screens.add(item.screen);
			if (item.screen < layout.minScreen) {
				layout.minScreen = item.screen;
			}
			layout.cellArea += item.spanX * item.spanY;
		}
		layout.itemCount = items.size();
		layout.screenCount = screens.size() ;
		layout.screens = screens ;
		// screens and screenIds refer to the same set object.
		layout.screenIds = (HashSet) screens;
		return layout;
	}

	public boolean hasLauncherProvider(Context context , final String provider){
		return !TextUtils.isEmpty(findLauncherAuthority(context, provider));
	}
	
	/**
	 * Does nothing for launchers that isKnownLauncher rejects, and a found shortcut saves
	 * version_1. A missing shortcut is reinstalled only when the state saved under another version
	 * says it was present; then version_1 is saved, otherwise version_0. Example at version 42:
	 * stored 41_1 and no shortcut reinstalls and saves 42_1; stored 41_0, 42_1 or nothing saves
	 * 42_0. The shortcut is reinstalled at most once per app version.
	 */
	public void fixShortcutIfLost() {
		
		final String defaultLauncher = getLauncherPackage(false);
		if (!isKnownLauncher(defaultLauncher)) return;

		if (checkShortcutInLauncher(defaultLauncher, getOneTapActivityName())) {
			saveFixState(defaultLauncher, true);
			return;
		}

		if (isShortcutFixNeeded(defaultLauncher)) {
			OpLog.log("shortcut", "doFixShortcutLostTask");
			ShortcutHelper.installShortcut(context);
			saveFixState(defaultLauncher, true);
		} else {

			saveFixState(defaultLauncher, false);
		}
	}

	private boolean isShortcutFixNeeded(String defaultLauncher) {
		final String fixState = readFixState(defaultLauncher);
		// True only when the stored state is non-empty, does not start with the current version
		// code, and ends in _1.
		if (TextUtils.isEmpty(fixState) || fixState.startsWith(getVersionCode() + "")) return false;

		return fixState.endsWith("_1");
	}

	public void saveFixState(String defaultLauncher, boolean added) {
		final int version = getVersionCode();
		// Format is versionCode_1 or versionCode_0, for example 42_1, stored under fixlauncher_
		// plus the launcher package, so each launcher keeps its own state.
		final String valueToSave = version + "_" + (added ? 1 : 0);
		AppSettings.getInstance(context).putString(fixKey(defaultLauncher), valueToSave);
	}

	private String fixKey(String defaultLauncher) {
		return "fixlauncher_" + defaultLauncher;
	}

	private String readFixState(String defaultLauncher) {
		
		return AppSettings.getInstance(context).getString(fixKey(defaultLauncher), "");
	}

	private int getVersionCode() {
		// Read once through PackageUtils and then cached. If the package info is null, 0 is
		// returned and the lookup runs again on the next call.
		if (cachedVersionCode == 0) {
			PackageInfo appinfo = PackageUtils.getPackageInfo(context.getPackageName());
			if (appinfo != null) cachedVersionCode = appinfo.versionCode;
		}
		return cachedVersionCode;
	}
	
	public boolean hasShortcutForDefault(String packageOfProvider, String activity) {
		if (TextUtils.isEmpty(activity)) {
			activity = getOneTapActivityName();
		}
		
		final int version = android.os.Build.VERSION.SDK_INT;
		// The provider is chosen by read permission, for any package. Without one, the stock
		// authority for the SDK level is used: launcher below SDK 8, launcher2 from 8 on.
		final String authority = findLauncherAuthority(context, packageOfProvider);
		String contentUri = "";
		if (TextUtils.isEmpty(authority)) {
			if (version < 8) {
				contentUri = "content://" + "com.android.launcher.settings" + "/favorites?notify=true";
			} else {
				contentUri = "content://" + "com.android.launcher2.settings" + "/favorites?notify=true";
			}
		} else {
			contentUri = "content://" + authority + "/favorites?notify=true";
		}
		return queryShortcutByIntent(Uri.parse(contentUri), activity);
	}

	public boolean checkShortcutInLauncher(String launcherPackage, String activityName) {
		
		if (TextUtils.isEmpty(activityName)) {
			activityName = getOneTapActivityName();
		}
		
		final int version = android.os.Build.VERSION.SDK_INT;
		String providerAuthority = null;
		// Only known launchers get their first declared provider, taken without a permission
		// check. Other launchers, or packages with no providers, fall back to the stock authority
		// for the SDK level.
		if (isKnownLauncher(launcherPackage)) {
			providerAuthority = getProviderAuthority(context, launcherPackage);
		} 

		if (TextUtils.isEmpty(providerAuthority)) {
			if (version < 8) {
				providerAuthority = "com.android.launcher.settings";
			} else {
				providerAuthority = "com.android.launcher2.settings";
			}
		} 

		final String contentUri = "content://" + providerAuthority + "/favorites?notify=true";
		return queryShortcutByIntent(Uri.parse(contentUri), activityName);
	}

	private boolean queryShortcutByIntent(final Uri contentUri, final String activityName) {
		final ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		try {
			
			final String where = "intent like ? ";
			// LIKE with %name% makes any intent containing the activity name count, and a single
			// row is enough. A null cursor or any exception gives false.
			final String[] args = { "%" + activityName + "%" };
			c = cr.query(contentUri, null, where, args, null);
			return c != null && c.getCount() > 0;
		} catch (Exception e) {
			
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static String getMainActivityName() {
		// Class.toString gives "class " followed by the full name, so removing that prefix leaves
		// the qualified name. The length check requires more than the six prefix characters, and
		// the literal is the fallback. The two getters below work the same way.
		String activityName = NewMainActivity.class.toString();
		return (!TextUtils.isEmpty(activityName) && activityName.length() > 6) ? activityName.replace("class ", "") : "com.ixvatra.security.main.NewMainActivity";
	}

	public static String getGameBoxActivityName() {
		String activityName = GameBoxActivity.class.toString();
		return (!TextUtils.isEmpty(activityName) && activityName.length() > 6) ? activityName.replace("class ", "") : "com.alterel.ui.game.GameBoxActivity";
	}
	
	public static String getOneTapActivityName() {
		String activityName = OneTapCleanerActivity.class.toString();
		return (!TextUtils.isEmpty(activityName) && activityName.length() > 6) ? activityName.replace("class ", "") : "com.alterel.processcleaner.OneTapCleanerActivity";
	}

	private String getProviderAuthority(Context context, String providerPackage) {
		// Takes the first declared provider whatever its permission; gives null for a missing
		// package or one with no providers.
		ProviderInfo[] providers = getLauncherProviders(context, providerPackage);
		if (providers == null || providers.length <= 0) return null;

		return providers[0].authority;
	}
	private static boolean isLauncherReadPermission(String authority) {
		if (launcherReadPermissions != null) {
			for (String ap : launcherReadPermissions) {
				if (ap.equals(authority)) return true;
			}
		}
		
		return false;
	}
	private static String findLauncherAuthority(Context context, String providerPackage) {
		// Gives the authority of the first provider, in declaration order, whose read permission
		// is in launcherReadPermissions, or null when none has one.
		ProviderInfo[] providers = getLauncherProviders(context, providerPackage);
		if (providers == null || providers.length <= 0) {
			return null;
		}
		
		for (int i = 0; i < providers.length;i++) {
			if (!TextUtils.isEmpty(providers[i].readPermission)
					&& isLauncherReadPermission(providers[i].readPermission)) {
				return providers[i].authority;
			}
		}
		return null;
	}

	private static ProviderInfo[] getLauncherProviders(Context context, String providerPackage) {
		ProviderInfo[] providers = null;
		PackageManager pkgManager = context.getPackageManager();
		try {
			// A missing package is logged and gives null, which callers treat as having no
			// providers.
			PackageInfo packageInfo = pkgManager.getPackageInfo(providerPackage, PackageManager.GET_PROVIDERS);
			providers = packageInfo.providers;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return providers;
	}

	public String getLauncherPackage(boolean forceRefresh) {
		// With forceRefresh the launcher is detected at once; otherwise the cached value stands
		// until it is a day old. After the first call the result is never null, though it can be
		// empty.
		refreshLauncherIfStale(forceRefresh);
		return defaultLauncherPackage;
	}
	
	public List getRunningLaunchers() {
		// Collects each home launcher package found in a running process's package list or process
		// name. One package can appear more than once, for example from both. The list is empty
		// when no launcher is installed or no process info comes back.
		List running = new ArrayList();
		Set launchers = getHomeLaunchers(context);
		if (launchers == null || launchers.size() == 0)
		return running;
		List<ActivityManager.RunningAppProcessInfo> processes = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		processes = am.getRunningAppProcesses();
		if (processes == null || processes.size() <= 0)
			return running;
		for (int i = 0; i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo env = processes.get(i);
			if (env != null) {
				if (env.pkgList != null && env.pkgList.length > 0) {
					for (final String pkg : env.pkgList) {
						if (launchers.contains(pkg)) {
							running.add(pkg);
						}
					}
				}
				if (env.processName != null && launchers.contains(env.processName)) {
					running.add(env.processName);
				}
			}
		}
		return running;
	}
	
	public void reportLauncherPackage() {
		// Merges the running launchers, or the current default when none run, into the stored set
		// and writes the set back, so repeats collapse. The default can be an empty string when no
		// launcher was detected.
		List running = getRunningLaunchers();
		if (running.size() == 0) {
			running.add(getLauncherPackage(false));
		}
		
		Set reportedLaunchers = loadLauncherSet();
		Iterator<String> iter = running.iterator();
		while (iter.hasNext()) {
			reportedLaunchers.add(iter.next());
		}
		String launchers = joinWithSemicolon(reportedLaunchers);
		AppDataManager.getInstance().setShortcutCreatedList(launchers);
	}
	private String joinWithSemicolon(Set set) {
		// Appends a semicolon after each entry, in set order, so a and b give a;b; and an empty
		// set gives an empty string.
		String result = "";
		Iterator<String> iter = set.iterator();
		while(iter.hasNext()) {
			result += iter.next() + ";";
		}
		return result;
	}

	public int getShortcutStatus(String launcher) {
		// Gives 0 when the launcher is in the stored set and 1 when it is not. An empty launcher
		// or an empty set gives ConfigDefaults.noValue.
		Set launchers = loadLauncherSet();
		if (TextUtils.isEmpty(launcher) || launchers == null || launchers.size() == 0) return ConfigDefaults.noValue;
		
		Iterator<String> iter = launchers.iterator();
		while (iter.hasNext()) {
			String string = iter.next();
			if (string.equals(launcher)) {
				return 0;
			}
		}
		return 1;
	}

	private Set loadLauncherSet() {
		String launchersString = AppDataManager.getInstance().getShortcutCreatedList();
		// String.split drops trailing empty parts, so a;b; reads back as a and b, while an empty
		// stored string yields one empty entry.
		String[] launchers = launchersString.split(";");
		Set result = new StringSet();
		if (launchers != null && launchers.length > 0) {
			for (String launcher : launchers) {
				result.add(launcher);
			}
		}
		return result;
	}
	
	// Re-detects the launcher when forced or when the last check is older than one day.
	private void refreshLauncherIfStale(boolean forceRefresh) {
		if (forceRefresh|| 86400000L < (System.currentTimeMillis() - lastCheckTime)) {
			refreshLauncherPackage();
		}
	}
	
	public String getDefaultLauncherPackage(Context context) {
		String defaultLauncher = null;
		if (context == null)
			return defaultLauncher;
		// Resolves the activity the system would start for MAIN with HOME. Gives null for a null
		// context or manager, for no match, or for a match in the package android, which is not
		// taken as a launcher.
		PackageManager pm = context.getPackageManager();
		if (pm == null)
			return defaultLauncher;
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
		if (info != null && info.activityInfo != null && info.activityInfo.packageName != null
				&& !info.activityInfo.packageName.equals("android"))
			defaultLauncher = info.activityInfo.packageName;
		return defaultLauncher;
	}
	
	private void refreshLauncherPackage() {
		// lastCheckTime is set first, so a detection that finds nothing is not retried for a day
		// unless forced.
		lastCheckTime = System.currentTimeMillis();

		String defaultLauncherPkg = getDefaultLauncherPackage(context);
		if (!TextUtils.isEmpty(defaultLauncherPkg)) {
			this.defaultLauncherPackage = defaultLauncherPkg;
			return;
		}
		// This empty value remains when no running launcher is found below.
		this.defaultLauncherPackage = "";
		Set launchers = getHomeLaunchers(context);
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null || processes.size() <= 0) {
			
			return;
		}
		
		// Pick the running launcher with the lowest priority value; 6 or 7 wins at once.
		int minValue = 15;
		int topApp = -1;
		for (int i = 0; i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo env = processes.get(i);
			// Only each process's first package is checked against the home launchers. Example:
			// launchers at priorities 9 and 11 give the one at 9, one at 6 ends the loop at once,
			// and a priority of 15 or more is never picked.
			if (env.pkgList == null || env.pkgList.length<= 0) continue;

			if (!launchers.contains(env.pkgList[0])) continue;
			
			int priority = ProcessPriority.getPriority(env.pid);

			if (priority == 6 || priority == 7) {
				topApp = i;
				break;
			}
			
			if (minValue > priority) {
				minValue = priority;
				topApp = i;
			}
		}
		
		if (topApp >= 0) {
			
			this.defaultLauncherPackage = processes.get(topApp).pkgList[0];
		} 
	}
	
	public static Set getHomeLaunchers(Context context) {
		// Collects each package with an activity that answers MAIN with HOME, default or not. The
		// set is empty for a null context or manager, or when nothing matches.
		Set launchers = new StringSet();
		if (context == null)
			return launchers;
		PackageManager pm = context.getPackageManager();
		if (pm == null)
			return launchers;
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);

		List<ResolveInfo> list = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.isEmpty())
            return launchers;
        for (ResolveInfo info : list) {
        	if (info.activityInfo != null && info.activityInfo.packageName != null)
        	launchers.add(info.activityInfo.packageName);
        }
        return launchers;
	}


	/** The intent part that identifies the game box shortcut. */
	public static String getGameBoxShortcutIntent() {
		return getGameBoxActivityName();
	}

	/** The one tap cleaner shortcut's activity. */
	public static String getTapComponent() {
		return getOneTapActivityName();
	}

	public static String getMainComponent() {
		// Gives the fully qualified name of NewMainActivity, built as in getMainActivityName.
		return getMainActivityName();
	}

	/** Launchers whose favorites are read by title and intent. */
	public static boolean isWhitelistedLauncher(String launcher) {
		return isKnownLauncher(launcher);
	}

	/** Launchers that let other apps read their favorites. */
	public static boolean isQueryableLauncher(String launcher) {
		if (TextUtils.isEmpty(launcher)) return false;
		// True when the package has a provider guarded by a launcher read permission. It uses the
		// application context, while isPermitted takes one from the caller.
		Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
		return !TextUtils.isEmpty(findLauncherAuthority(ctx, launcher));
	}

	public boolean hasShortcutInLauncher(String launcher, String intentPart) {
		// The intent part serves as the LIKE pattern's activity name, and an empty one checks for
		// the one tap cleaner.
		return hasShortcutForDefault(launcher, intentPart);
	}

	/** Adds the one tap cleaner shortcut. */
	public static void addShortcut(Context context) {
		installShortcut(context);
	}

	/** This app may read the launcher's favorites. */
	public boolean isPermitted(Context context, String launcher) {
		return !TextUtils.isEmpty(launcher) && hasLauncherProvider(context, launcher);
	}

	public List queryItems(Context context, String launcher) {
		// Gives null when the launcher has no readable provider; otherwise the items with
		// container -100.
		return loadFavorites(context, launcher);
	}

	/** Screens, items and cells in use, for the launcher report; null for a null list. */
	public LauncherScreenInfo getScreenInfo(List items) {
		PopupHelper layout = computeLayoutBounds(items);
		if (layout == null) return null;
		LauncherScreenInfo info = new LauncherScreenInfo();
		info.screenCount = layout.screenCount;
		info.iconCount = layout.itemCount;
		info.iconUsed = layout.cellArea;
		info.screens = layout.screenIds;
		return info;
	}

	/** The first item whose intent names the component, or null. */
	public static ShortcutItem findItem(List items, String component) {
		FavoriteItem item = findItemByIntentPart(items, component);
		return item == null ? null : new ShortcutItem(item);
	}

	public static Set getLaunchers(Context context) {
		// Gives the same set as getHomeLaunchers.
		return getHomeLaunchers(context);
	}

	/** Detects the home app again and puts back the one tap shortcut if it was lost. */
	public void refresh() {
		// Forcing detection first makes fixShortcutIfLost check the launcher that is current now,
		// not the cached one.
		getLauncherPackage(true);
		fixShortcutIfLost();
	}
}
