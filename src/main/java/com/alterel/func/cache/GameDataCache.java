/*
 * Stores one row per game package in the games table, keyed by the pn column, and turns rows back
 * into GameModel objects. Reads and writes go through a ProviderAccess created on first use for
 * the game cache URI, while the SQLiteOpenHelper opened in the constructor is only handed out by
 * getDatabase. Saving is an upsert: it updates the rows that match the package and inserts when
 * none matched. The size column carries the model's visible flag as its sign, which every reader
 * undoes, and the list queries drop uninstalled and repeated packages.
 */
package com.alterel.func.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.dao.ProviderAccess;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.provider.DatebaseProvider;
import com.alterel.util.AppInfoHelper;
import com.alterel.util.PackageUtil;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessGuard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps game package rows in the "games" table. Reads and writes go through a ProviderAccess bound to
 * the game cache URI, not through the helper directly.
 */
public class GameDataCache {
	private static GameDataCache instance = null;
	private SQLiteOpenHelper dbHelper;
	private ProviderAccess accessor = null;
	/**
	 * DatabaseHelper.onCreate reads this as the name of the table it creates, and every query here
	 * passes it as the table argument.
	 */
	public static String tableName = DatabaseHelper.GAME_APPS_TABLE_NAME;

	private GameDataCache() {
		openHelper();
	}

	public static GameDataCache getInstance() {
		if (instance == null) {
			instance = new GameDataCache();
		}
		return instance;
	}

	/**
	 * Creates the helper here when the constructor could not, and returns null if that throws. An
	 * exception from getWritableDatabase is not caught here.
	 */
	public SQLiteDatabase getDatabase() {
        ProcessGuard.check();
		SQLiteDatabase db = null;
		if (this.dbHelper == null) {
			try {
				this.dbHelper = DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
			} catch (Exception e) {
				return null;
			}
		}
		db = this.dbHelper.getWritableDatabase();

		return db;
	}

	/**
	 * Synchronized so that concurrent first calls build one accessor, and every later call returns
	 * that same instance.
	 */
	public synchronized ProviderAccess getAccessor() {
		if (this.accessor == null) {
			this.accessor = new ProviderAccess(MoSecurityApplication.getInstance(), Uri.parse(DatebaseProvider.GAME_CACHE_URI));
		}
		return this.accessor;
	}

	/**
	 * Returns false when creating the helper throws, leaving dbHelper as it was.
	 */
	public boolean openHelper() {
		boolean opened = false;
		try {
			this.dbHelper = DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
			opened = true;
		} catch (Exception e) {
		}

		return opened;
	}

	public boolean removeRecord(String pkg) {
		return deleteRecord(pkg);
	}

	/**
	 * Deletes every row whose pn equals pkg and returns true only if at least one was removed. A
	 * null or empty pkg, or a failed delete, gives false.
	 */
	public boolean deleteRecord(String pkg) {
		boolean result = false;
		if(!TextUtils.isEmpty(pkg)) {
			ProviderAccess provider = getAccessor();
			if(provider == null) return false;
	
			try {
				long count = provider.delete(
						tableName,
						"pn = ?",
						new String[] { pkg });
	
				result = (count > 0) ? true : false;
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Overwrites the use count and last use time of existing rows for pkg. It never inserts, so a
	 * package without a row gives false and nothing is stored.
	 */
	public boolean updateUsage(String pkg, int totoalCnt, long lastUseTime) {
		boolean result = false;
		if(!TextUtils.isEmpty(pkg)) {
			ProviderAccess provider = getAccessor();
			if(provider == null) return false;
	
			try {
				ContentValues mData = new ContentValues();
				mData.put(DatabaseHelper.COLUMN_PKG, pkg);
				mData.put(DatabaseHelper.COLUMN_APP_TOTAL_USED_COUNTS, totoalCnt);
				mData.put(DatabaseHelper.COLUMN_APP_LAST_USED_TIME, lastUseTime);
				long count = provider.update(
						tableName,
						mData,
						"pn = ?",
						new String[] { pkg });
	
				result = (count > 0) ? true : false;
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Copies the checked flag as 1 or 0, and the state as the game type, onto the rows for pkg. A
	 * null app throws inside the try and is reported as false.
	 */
	public boolean updateStatus(String pkg, TaskModel app) {
		boolean result = false;
		if(!TextUtils.isEmpty(pkg)) {
			ProviderAccess provider = getAccessor();
			if(provider == null) return false;
	
			try {
				ContentValues mData = new ContentValues();
				mData.put(DatabaseHelper.COLUMN_PKG, pkg);
				mData.put(DatabaseHelper.COLUMN_IS_BOOSTED, app.isChecked() ? 1 : 0);
				mData.put(DatabaseHelper.COLUMN_GAME_TYPE, app.getState());
				long count = provider.update(
						tableName,
						mData,
						"pn = ?",
						new String[] { pkg });
	
				result = (count > 0) ? true : false;
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return result;
	}

	public boolean updateGameType(String pkg, int type) {
		boolean result = false;

		if(!TextUtils.isEmpty(pkg)) {
			// Type 0 clears the game flag in the settings before the update, so the flag changes
			// even when no row matches pkg.
			if(type == 0) {
				AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameFlag(false);
			}
			ProviderAccess provider = getAccessor();
			if(provider == null) return false;
	
			try {
				ContentValues mData = new ContentValues();
				mData.put(DatabaseHelper.COLUMN_PKG, pkg);
				mData.put(DatabaseHelper.COLUMN_GAME_TYPE, type);							
				long count = provider.update(
						tableName,
						mData,
						"pn = ?",
						new String[] { pkg });
	
				result = (count > 0) ? true : false;
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
	
	// A negative stored size marks a size that was filled in with the default value
	private int getSignedSize(TaskModel app) {
		// A visible app is stored negated, so priority 5000 with visible set is written as -5000.
		return app.visible ? -app.getPriority() : app.getPriority();
	}

	/**
	 * For any non-null app, it notifies the settings of a save and sets the game flag when the
	 * state is 4, both before the write and whether or not the write succeeds. It changes app
	 * itself when the size is missing. It returns true once the update and any insert return
	 * without throwing, and the insert's own result is not checked.
	 */
	public boolean saveOrUpdate(TaskModel app) {
		boolean result = false;
		if (app != null) {
			AppSettings.getInstance(MoSecurityApplication.getInstance()).onGameDataSaved();
			if(app.getState() == 4) {			
				AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameFlag(true);
			}
			ProviderAccess provider = getAccessor();
			if(provider == null) return false;
	
			try {
				ContentValues mData = new ContentValues();
				mData.put(DatabaseHelper.COLUMN_PKG, app.getLabel());
				mData.put(DatabaseHelper.COLUMN_APP_NAME, app.getDescription());
				// A size of zero or less is replaced by the default size and marked visible, so it
				// is stored as a negative number and read back with visible set.
				if (app.getPriority() <= 0) {
					app.setPriority(AppInfoHelper.getDefaultSize());
					app.visible = true;
				}
				mData.put(DatabaseHelper.COLUMN_APP_SIZE, getSignedSize(app));
				mData.put(DatabaseHelper.COLUMN_APP_TOTAL_USED_COUNTS, app.getRank());
				mData.put(DatabaseHelper.COLUMN_APP_LAST_USED_TIME, app.getSize());
				mData.put(DatabaseHelper.COLUMN_APP_INSTALL_DATE, app.getTime());
				mData.put(DatabaseHelper.COLUMN_IS_BOOSTED, app.isChecked() ? 1 : 0);
				mData.put(DatabaseHelper.COLUMN_GAME_TYPE, app.getState());				
				long insertNum = provider.update(
						tableName,
						mData,
						"pn = ?",
						new String[] { app.getLabel() });
	
				// An update count of zero or less means no row matched, so the row is inserted
				// instead.
				if (insertNum <= 0) {
					provider.insert(tableName, null, mData);
				}
	
				result = true;
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Upserts each entry in the same way as saveOrUpdate. When results has at least one slot per
	 * app, slot i is set to 1 if a row was written and to 2 if not.
	 */
	public boolean saveAll(List apps, int[] results) {
		if (apps == null || apps.size() <= 0) return false;
		
		ProviderAccess provider = getAccessor();
		if(provider == null) return false;
		// With a null or short results, the per-item results are skipped, not written partly.
		boolean isReturnResult = (results != null && results.length >= apps.size()) ? true : false;
		int index = 0;
		try {
			Iterator it = apps.iterator();			
			while (it.hasNext()) {
				// Any element that is not a GameModel throws here, and the catch then returns
				// false with the earlier elements already written.
				GameModel app = (GameModel)it.next();
				if(app != null) {
					ContentValues mData = new ContentValues();
					mData.put(DatabaseHelper.COLUMN_PKG, app.getLabel());
					mData.put(DatabaseHelper.COLUMN_APP_NAME, app.getDescription());
					if (app.getPriority() <= 0) {
						app.setPriority(AppInfoHelper.getDefaultSize());
						app.visible = true;
					}
					mData.put(DatabaseHelper.COLUMN_APP_SIZE, getSignedSize(app));
					mData.put(DatabaseHelper.COLUMN_APP_TOTAL_USED_COUNTS, app.getRank());
					mData.put(DatabaseHelper.COLUMN_APP_LAST_USED_TIME, app.getSize());
					mData.put(DatabaseHelper.COLUMN_APP_INSTALL_DATE, app.getTime());
					mData.put(DatabaseHelper.COLUMN_IS_BOOSTED, app.isChecked() ? 1 : 0);
					mData.put(DatabaseHelper.COLUMN_GAME_TYPE, app.getState());				
					long insertNum = provider.update(
							tableName,
							mData,
							"pn = ?",
							new String[] { app.getLabel() });
		
					if (insertNum <= 0) {
						// The insert result replaces the update count, so a slot becomes 2 only
						// when no row matched and the insert also returned zero or less.
						insertNum = provider.insert(tableName, null, mData);
					}
					if(isReturnResult) {
						if(insertNum > 0) {
							results[index] = 1;
						} else {
							results[index] = 2;
						}
					}
				}
				// Advances for null entries too, so results positions always line up with list
				// positions. Null entries leave their slot unchanged.
				index++;
			}			
				
		} catch (Exception ex) {
			// Stops at the first failure: rows written for earlier entries stay, and later entries
			// are not processed.
			ex.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * Returns true when at least one row has pn equal to pkg. An empty pkg, a null cursor or any
	 * exception gives false.
	 */
	public boolean containsPackage(String pkg) {		
		ProviderAccess provider;
		boolean result = false;

		if(TextUtils.isEmpty(pkg)) {			
			return false;
		}

		try {
			provider = getAccessor();				
			Cursor cursor = provider.queryOrdered(
					tableName,
					null, "pn = ?",
					new String[] { pkg },
					null, null, null);

			if (cursor != null)
				try {
					if (cursor.getCount() > 0) {
						return true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					cursor.close();
				}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds a GameModel from the first row for pkg, or returns null when pkg is empty, no row
	 * exists or reading fails. Unlike the list queries, it does not check that the package is
	 * still installed, and it always fills the flags from the AppInfoHelper percentage.
	 */
	public GameModel queryApp(String pkg) {
		GameModel retValue = null;
		if(TextUtils.isEmpty(pkg)) {
			return null;
		}
		try {
			ProviderAccess provider = getAccessor();
			Cursor cursor = provider.queryOrdered(
					tableName,
					null, "pn = ?",
					new String[] { pkg },
					null, null, null);
			if(cursor == null) return null;
			try {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						retValue = new GameModel();
						String pack = cursor.getString(cursor
								.getColumnIndex(DatabaseHelper.COLUMN_PKG));
						int checked = cursor.getInt(cursor
								.getColumnIndex(DatabaseHelper.COLUMN_IS_BOOSTED));
						String label = cursor.getString(cursor
								.getColumnIndex(DatabaseHelper.COLUMN_APP_NAME));						
	
						long lastTime = cursor
								.getLong(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_APP_LAST_USED_TIME));
						long installDate = cursor
								.getLong(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_APP_INSTALL_DATE));
	
						int ranking = cursor
								.getInt(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_APP_TOTAL_USED_COUNTS));
	
						int rawSize = cursor
								.getInt(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_APP_SIZE));
	
						boolean visible = false;
						// Undoes the sign from getSignedSize, so a stored -5000 becomes size 5000
						// with visible set.
						if (rawSize < 0) {
							visible = true;
							rawSize = -rawSize;
						}
						int type = cursor
								.getInt(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_GAME_TYPE));						
	
						float pinying = AppInfoHelper.getInstance().getPercentFor(pack);
						// The memory share is scaled by 100 and truncated. A share of 0.257 gives
						// flags of 25.
						int appState = (int) (pinying * 100);
						retValue.setState(type);
						retValue.setFlags(appState);
	
						retValue.setLabel(pack);
						retValue.setDescription(label);
	
						retValue.setChecked(checked > 0);
						retValue.setPriority(rawSize);
	
						retValue.visible = visible;
	
						retValue.setRank(ranking);
	
						retValue.setSize(lastTime);
						retValue.setTime(installDate);
	
					}
				}
	
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * Action 1 reads all rows, action 2 only rows with is_boosted 1 and a game type other than 2,
	 * and action 3 every row whose game type is not 2; any other action returns an empty list. A
	 * positive cnt caps the number of returned models, and zero or less means no cap. pinying
	 * decides whether flags are filled from AppInfoHelper. An error ends the scan, and the models
	 * collected so far are returned.
	 */
	private List queryApps(int action, int cnt, boolean pinying) {	
		HashSet seenPkgs = new HashSet();
		List<GameModel> retList = new ArrayList<GameModel>();

		try {
			ProviderAccess accessor = getAccessor();

			Cursor cursor = null;
			switch (action) {
			case 1: {
				cursor = accessor.queryOrdered(tableName,
						null, null, null, null, null, null);
			}
			break;
			
			case 2: {
				cursor = accessor.queryOrdered(tableName,
						null,
						"is_boosted = ? and "+ DatabaseHelper.COLUMN_GAME_TYPE +" != ?",
						new String[] { "1" , String.valueOf(2)},// 1 is boosted
						null, null, null);
			}
			break;
			case 3: {
				cursor = accessor.queryOrdered(tableName,
						null,
						DatabaseHelper.COLUMN_GAME_TYPE + " != ?" ,
						new String[] { String.valueOf(2)},
						null, null, null);
			}
			break;

			default:
				return retList;
			}
			if(cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							do {
								// The cap counts only the models added, so rows skipped below do
								// not use it up. With cnt 3, the loop stops at the row after the
								// third added model.
								if(cnt > 0) {
									if(retList.size() >= cnt) {
										break;
									}
								}
								String pack = cursor.getString(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_PKG));
								String label = cursor.getString(cursor
										.getColumnIndex(DatabaseHelper.COLUMN_APP_NAME));
								int checked = cursor
										.getInt(cursor
												.getColumnIndex(DatabaseHelper.COLUMN_IS_BOOSTED));
								long lastTime = cursor
										.getLong(cursor
												.getColumnIndex(DatabaseHelper.COLUMN_APP_LAST_USED_TIME));
								long installDate = cursor
										.getLong(cursor
												.getColumnIndex(DatabaseHelper.COLUMN_APP_INSTALL_DATE));
		
								int ranking = cursor
										.getInt(cursor
												.getColumnIndex(DatabaseHelper.COLUMN_APP_TOTAL_USED_COUNTS));
		
								int rawSize = cursor
										.getInt(cursor
												.getColumnIndex(DatabaseHelper.COLUMN_APP_SIZE));
		
								boolean visible = false;
								if (rawSize < 0) {
									visible = true;
									rawSize = -rawSize;
								}
								int type = cursor
										.getInt(cursor
												.getColumnIndex(DatabaseHelper.COLUMN_GAME_TYPE));
		
		
								// Rows with an empty package, or a package that is no longer
								// installed, are left out of the result but stay in the table.
								if (!TextUtils.isEmpty(pack) && PackageUtil.isInstalled(pack)) {
									GameModel target = new GameModel();								
									target.setState(type);
									if(pinying) {
										float pinyingid = AppInfoHelper.getInstance().getPercentFor(pack);
										int appState = (int) (pinyingid * 100);
										target.setFlags(appState);
									}
									target.setLabel(pack);
									target.setDescription(label);
		
									target.setChecked(checked > 0);
									target.setPriority(rawSize);
		
									target.visible = visible;
		
									target.setRank(ranking);
		
									target.setSize(lastTime);
									target.setTime(installDate);

									// Only the first row seen for a package is kept, so repeated
									// pn values give one model.
									if(!seenPkgs.contains(target.getLabel())) {
										retList.add(target);
										seenPkgs.add(target.getLabel());
									}
								}
							} while (cursor.moveToNext());
						}
					}
						
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}

		seenPkgs.clear();

		return retList;
	}

	/**
	 * Counts the distinct pn values whose game type is not 2. It skips the installed check that
	 * queryApps makes, so it can exceed the size of getAllApps. A null cursor or an exception
	 * gives 0.
	 */
	public int countApps() {
		int result = 0;
		try {
			Cursor cursor = getAccessor()
					.queryOrdered(tableName,
							new String[] { "distinct pn" },
							DatabaseHelper.COLUMN_GAME_TYPE + " != ?",
							new String[] { String.valueOf(2) },
							null, null, null);
			if (cursor != null) {
				try {
					result = cursor.getCount();					
				} finally {
					try {
						cursor.close();
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			result = 0;
		}
		
		return result;
	}
	
	public boolean updateLaunchInfo(String pkg, int totalCount, long lastUseTime) {
		return updateUsage(pkg, totalCount, lastUseTime);
	}

	public boolean updateGame(String pkg, GameModel app) {
		return updateStatus(pkg, app);
	}

	public boolean update(String pkg, TaskModel app) {
		return updateStatus(pkg, app);
	}

	public boolean saveGames(List apps, int[] results) {
		return saveAll(apps, results);
	}

	public List getGames() {
		return getAllApps();
	}

	public List getAllApps() {
		return queryApps(3,-1, true);
	}

	public List getAllApps(boolean pinyin) {
		return queryApps(3,-1, pinyin);
	}
	
	
	public List getBoostedApps() {
		return queryApps(2,-1, true);
	}

	public List getBoostedApps(boolean pinyin) {
		return queryApps(2,-1, pinyin);
	}
	
	/**
	 * boosted true selects action 3, every row whose game type is not 2, and false selects action
	 * 2, only rows with is_boosted 1. cnt caps the list as in queryApps.
	 */
	public List getApps(boolean boosted, int cnt) {
		int action;
		if(boosted) {
			action = 3;
		} else {
			action = 2;
		}
		return queryApps(action,cnt, true);
	}
	

	/**
	 * Unlike getAllApps, this keeps rows of game type 2, though it still drops uninstalled and
	 * repeated packages.
	 */
	public List getAllRows() {
		return queryApps(1 ,-1, true);
	}

}
