/*
 * Maps an integer wizard action type to a screen launch: dispatchAction switches on the type,
 * passes a fixed source code to a static helper and returns that helper's result. Every launch
 * helper returns true once its start call returns. False therefore comes only from an unlisted
 * type, or from type 104 with a non-Activity context. Type 301 is the only case that reads the
 * param map, turning its sortType string into the sort chosen by sortUninstallList.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.functionactivity.AppSystemMoveActivity;
import com.alterel.functionactivity.GameManagerActivity;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.app.UninstallFreezeListActivity;
import com.alterel.ui.process.CpuNormalActivity;
import com.alterel.ui.process.ProcessManagerActivity;
import com.alterel.ui.resultpage.ResultPageLauncher;

import java.util.HashMap;

public class WizardActionDispatcher {
	/**
	 * Unlisted types go to the default branch and return false without starting anything.
	 */
	public static boolean dispatchAction(Context context , int type , HashMap param) {
		boolean isSuccess = false;
		switch (type) {
		case 1:
			isSuccess = startJunkManager(context , 21);
			break;
		case 101:
			isSuccess = startProcessManager(context , 14);
			break;
		case 102:
			isSuccess = startGameManager(context ,  31);
			break;
		case 103:
			isSuccess = startCpuNormal(context , 6);
			break;
		case 104:
			// Type 104 starts nothing; it only reports whether the context is an Activity.
			isSuccess = isActivityContext(context);
			break;
		case 105:
			isSuccess = openResultDetail(context , 2);
			break;
		case 106:
			isSuccess = openResultSpecial(context , 4);
			break;
		case 301:
			int sortType = -1;
			// A null or empty map, or a missing or empty sortType, leaves sortType at -1, which
			// sortUninstallList treats as the unsorted default. A non-numeric string makes
			// Integer.valueOf throw NumberFormatException out of dispatchAction. A non-String
			// value makes the cast throw ClassCastException.
			if(param!=null&&param.size()!=0){
				String sortTypeStr = (String)param.get("sortType");
				if(!TextUtils.isEmpty(sortTypeStr)){
					sortType = Integer.valueOf(sortTypeStr);
				}
			}
			isSuccess = sortUninstallList(context, 1000 , sortType);
			break;
		case 302:
			isSuccess = startAppApk(context , 11);
			break;
		case 303:
			isSuccess = startAppSystemMove(context , 101);
			break;
		case 304:
			isSuccess = startUninstallFreeze(context, 1000);
			break;
		case 307:
			isSuccess = openResultSummary(context , 4);
			break;
		case 401:
			isSuccess = openResultList(context, 4);
			break;
		default:
			break;
		}
		return isSuccess;
	}
	
	/**
	 * The source is narrowed to a byte for JunkManagerActivity.createIntent, so values above 127
	 * wrap, e.g. 200 becomes -56; dispatchAction passes 21.
	 */
	public static boolean startJunkManager(Context context , int from){
		 CommonUtils.startActivity(context
				, JunkManagerActivity.createIntent(context, true,
						(byte) from));
		 return true;
	}
	
	public static boolean startProcessManager(Context context , int from){
		ProcessManagerActivity.launchFrom(context, from);
		return true;		
	}
	
	public static boolean startGameManager(Context context , int from){
		GameManagerActivity.start(context,from);
		return true;
	}
	
	public static boolean startCpuNormal(Context context , int from){
		 CpuNormalActivity.start(context, from);
		 return true;
	}
	
	public static boolean isActivityContext(Context context){
		if(context instanceof Activity){
			return true;
		}
		return false;
	}
	
	/**
	 * Sort codes 1 to 5 open the uninstall list sorted by name, total size, date, frequency and
	 * internal size, in that order. Code 6 starts nothing yet still returns true. Any other value,
	 * including the -1 default, opens the list through start without a sort type.
	 */
	public static boolean sortUninstallList(Context context , int from ,int sortType){
		switch (sortType) {
		case 1:
			NewAppUninstallActivity.startWithSort(context, from,
					NewAppUninstallActivity.APP_SORT_TYPE.NAME);
			break;
		case 2:
			NewAppUninstallActivity.startWithSort(context, from,
					NewAppUninstallActivity.APP_SORT_TYPE.ALL_SIZE);
			break;
		case 3:
			NewAppUninstallActivity.startWithSort(context, from,
					NewAppUninstallActivity.APP_SORT_TYPE.DATE);
			break;
		case 4:
			NewAppUninstallActivity.startWithSort(context, from,
					NewAppUninstallActivity.APP_SORT_TYPE.FREQUENCE);
			break;
		case 5:
			NewAppUninstallActivity.startWithSort(context, from,
					NewAppUninstallActivity.APP_SORT_TYPE.INTERNAL_SIZE);
			break;
		case 6:
			break;
		default:
			NewAppUninstallActivity.start(context, from);
			break;
		}
		return true;
	}
	
	public static boolean startAppApk(Context context , int from){
		AppAPKActivity.start(context , from);
		return true;
	}
	
	public static boolean startAppSystemMove(Context context , int from){
		AppSystemMoveActivity.start3(context, from);
		return true;
	}
	
	public static boolean startUninstallFreeze(Context context , int from){
		UninstallFreezeListActivity.launch(context);
		return true;
	}
	
	public static boolean openResultSummary(Context context , int from){
		ResultPageLauncher.openSpaceManager(context);
		return true;
	}
	
	public static boolean openResultSpecial(Context context , int from){
		ResultPageLauncher.openAutostartManager(context);
		return true;
	}
	
	public static boolean openResultDetail(Context context , int from){
		ResultPageLauncher.openBoost(context);
		return true;
	}
	
	public static boolean openResultList(Context context , int from){
		ResultPageLauncher.openFeedback(context);
		return true;
	}
}
