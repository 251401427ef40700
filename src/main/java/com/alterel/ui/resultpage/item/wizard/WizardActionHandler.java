/*
 * Carries out a wizard item's action. handle branches on getActionType: 1 dispatches a function
 * id, 2 opens an in-app web page with share data, 3 starts an app by package, 4 does nothing, and
 * 5 opens the browser. Each branch reads its arguments through getParam. The result is false for a
 * null item or context or an unknown type, true for types 2 to 5, and the dispatcher's result for
 * type 1.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;

import java.util.HashMap;
import java.util.Map;

public class WizardActionHandler {

	private WizardAction item = null;
	
	public WizardActionHandler(WizardAction item){
		this.item = item;
	}
	
	public boolean handle(Context context){
		boolean result = false;
		if((item!=null)&&(context!=null)){
			switch(item.getActionType()){
			case 1:
				result = handleFunction(context);
				break;
				
			case 2:
				result = this.openMarketWeb(context);
				break;
				
			case 3:
				result = this.openPackage(context);
				break;
				
			case 4:
				result = this.doNothing(context);
				break;
				
			case 5:
				result = this.openLink(context);
				break;
			}
		}
		return result;
	}
	
	/**
	 * A missing map, a missing key or an empty value all give "", so callers never see null.
	 */
	private String getParam(String key){
		Map<String,String> params = item.getActionParam();
		String value = null;
		if(params!=null){
			value = params.get(key);
		}
		if(TextUtils.isEmpty(value)){
			value = "";
		}
		return value;
	}
	
	private boolean handleFunction(Context context){
		boolean result = false;
		if(item!=null){
			// functionID must be present and numeric. Integer.valueOf throws NumberFormatException
			// on the "" that a missing key gives, and handle does not catch it.
			int functionID = Integer.valueOf(getParam("functionID"));
			HashMap<String,String> parameter = null;
			// Only function 301 gets a parameter map, with sortType copied from sortTypeID. All
			// others pass null.
			if(301==functionID){
				parameter = new HashMap<String, String>();
				parameter.put("sortType", getParam("sortTypeID"));
			}
			result = WizardActionDispatcher.dispatchAction(context, functionID, parameter);
		}
		return result;
	}
	
	private boolean openMarketWeb(Context context){
		if(item!=null){
			// Passes the url, the cm_knowledge string, share text, share picture url and item
			// title, and returns true whatever the launch does.
			MarketAppWebActivity.launchForShare(context, 
					getParam("url"), context.getString(R.string.cm_knowledge), 
					getParam("shareText"), getParam("sharePicUrl"), 
					item.getTitle());
		}
		return true;
	}
	
	private boolean openPackage(Context context){
		if(item!=null){
			CommonUtils.startApp(context, getParam("pkgName"));
		}
		return true;
	}
	
	private boolean doNothing(Context context){
		if(item!=null){
		}
		return true;
	}
	
	private boolean openLink(Context context){
		// There is no item check here; item is non-null only because handle checks it before this
		// call.
		CommonUtils.openBrowser(context, getParam("url"));
		return true;
	}
}
