/*
 * Drives the root-authorization flow for autostart management. requestAutostartPermission stores
 * the caller's activity, source string and listener. It then either reports a result code at once
 * (1 when RootManager is connected, 2 when it is not) or opens the root-apply popup through
 * showAutostartList. The source string chooses the popup layout, the stat source and which
 * cloud-configured texts are read, so it must be set before any isFrom* check runs.
 * getRootGuideTitle and getRootGuideContent pick random cloud texts and keep their numeric
 * prefixes in titleIndex and subtitleIndex, which showAutostartList later reports.
 * showRootAuthDialog and openAuthSettings handle the failure dialog and launching the detected
 * authorization app.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;
import com.alterel.autostarts.core.AutostartScanWrapper;
import com.alterel.autostarts.ui.RootApplyController;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.root.RootAppDetector;
import com.alterel.ui.dialog.RootTipAutoRunGuidDialog;
import com.alterel.ui.process.ProcessDialogController;
import com.alterel.ui.process.RootAuthStat;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.List;

public class AutostartAuthHelper {

    /**
     * Returns false in every case; showAutoRunGuide runs its guide steps only when this returns
     * true.
     */
    public static boolean isAuthRequired() {
        return false;
    }
    
    /**
     * Writes false under the tag_guide_to_authmgr key in AppPreferences, using the application
     * context so no activity is needed.
     */
    public static void markAuthGuideShown() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        AppPreferences sp = AppPreferences.getInstance(context);
        String keyTag = "tag_guide_to_authmgr";
        sp.writeBoolean(keyTag, false);
    }

    Activity activity = null;
    private String fromSource = null;
    /**
     * Code passed to the listener: 1 when RootManager reports a connection, 2 when the request
     * ends without one; it stays 0 until a branch sets it.
     */
    int resultCode = 0;
    private RootApplyController autostartView = null;
    private ResultListener resultCallback = null;
    /**
     * Collects the source and the title and guide text indexes reported for the popup opened by
     * showAutostartList.
     */
    GuidStatReport autostartStats = new GuidStatReport();
    RootAuthStat rootUtils = new RootAuthStat();
    private ProcessDialogController rootDialog;
    /**
     * Set by showRootAuthDialog and passed to the fail dialog; true only when the detected auth
     * tag is usable.
     */
    boolean authNowEnabled;
    /**
     * Numeric prefixes parsed from cloud texts by getRootGuideContent and getRootGuideTitle; they
     * stay 0 until a parse succeeds.
     */
    private int subtitleIndex = 0;
    private int titleIndex = 0;
    private int sourceType = 0;

    
    public void showAutoRunGuide(Activity activity) {
        if(isAuthRequired()) {
            this.activity = activity;
    
            if (rootDialog == null)
                rootDialog = new ProcessDialogController(this.activity);
            
            markAuthGuideShown();
            AutostartDialogListener autostartDialog = new AutostartDialogListener(AutostartAuthHelper.this);
    
            AutostartScanWrapper autostartWrapper = AutostartScanWrapper.getInstance();
            // Only the first package in this list is shown in the guide dialog. A null or empty
            // list ends the method without a dialog, after the guide flag has already been
            // written.
            List<String> userAppList = autostartWrapper.getAppList(AUTOSTART_DATA_TYPE.type_user_app_can_disable, true);
    
            if(userAppList == null || userAppList.size() <= 0) {
                return ;
            }
    
            String tempPkgName = userAppList.get(0);
            RootTipAutoRunGuidDialog.create(activity).bind(tempPkgName, autostartDialog).show();
        }
    }
    
    public void requestAutostartPermission(Activity activity, String fromSource, int sourceType, ResultListener resultCallback) {
        // A null activity returns without changing any state or calling the listener.
        if(activity != null) {
            this.activity = activity;
            this.fromSource = fromSource;
            this.resultCallback = resultCallback;
            this.sourceType = sourceType;
            
            // The connection state is read once here and decides between code 1 and code 2 in both
            // the supported and unsupported branches.
            boolean isConnected = RootManager.getInstance().isConnected();
            autostartView = new RootApplyController(this.activity);
            
            if(RootManager.getInstance().isSupported()) {
                if(isConnected) {
                    resultCode = 1;
                    notifyResultCallback();
                } else {
                    // From the main screen the list appears only while shouldShowAutostartGuide is
                    // true. The flag is cleared after either branch, so a second call from
                    // MainActivity reports 2 instead of showing the list.
                    if(isFromMainActivity()) {
                        AppSettings as = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
                        if(as.shouldShowAutostartGuide()) {
                            showAutostartList();
                        } else {
                            resultCode = 2;
                            notifyResultCallback();
                        }
                        AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setShowAutostartGuide(false);
                    } else {
                        showAutostartList();
                    }
                }
            } else {
            	// Without support the popup is never shown; the caller just gets 1 or 2 from the
            	// current connection state.
            	if(isConnected){
            		resultCode=1;
            	}else{
                resultCode = 2;
            	}
            	notifyResultCallback();
            }
        }
    }
    
    public void hideAutostartList() {
        if(autostartView != null) {
            autostartView.dismissPopup();
        }
    }
    
    public boolean isAutostartShowing() {
        return autostartView != null && autostartView.isPopupShowing();
    }
    
    /**
     * Relies on autostartView, which requestAutostartPermission creates before calling this.
     */
    private void showAutostartList() {
        
        ScanTimeoutListener adapter = new ScanTimeoutListener(this);
        // The listener receives the request time before it is attached to the popup controller.
        adapter.startTime = System.currentTimeMillis();
        autostartView.setListener(adapter);
        // Source 3 is replaced at once by 2 (AutoRun source, with the inflated list layout passed
        // as content) or by 1 (any other source, with no content view).
        autostartStats.setSource(3);
        
            if(isFromAutoRun()) {
                View v = LayoutInflater.from(activity).inflate(R.layout.act_autostarts_list_layout, null);
                autostartView.startRootIfNotShowing(v, 4, true);
                autostartStats.setSource(2);
            } else {
                autostartStats.setSource(1);
                autostartView.startRootIfNotShowing(null, 4, true);
            }
            // Reports whatever indexes the last getRootGuideContent and getRootGuideTitle calls
            // stored, or 0 if neither has parsed a text yet.
            autostartStats.setGuideText(subtitleIndex);
            autostartStats.setTitleText(titleIndex);
    }
    
    final void showRootAuthDialog() {
        if (rootDialog == null)
            rootDialog = new ProcessDialogController(activity);
                
        authNowEnabled = true;
        int btnText = R.string.authview_button_authnow;
        String packageName = RootAppDetector.getAuthenTag();
        // A null or "default" tag, or one RootAppDetector says not to check, swaps the button to
        // the acknowledge text and turns off the authorize-now action.
        if (packageName == null 
                || packageName.equals("default") 
                || !RootAppDetector.shouldCheckPackage(packageName)) {
            btnText = R.string.cpu_result_bottom_know_btn;
            authNowEnabled = false;
        }
        rootDialog.showRootFailDialog(R.string.root_dialog_failed_middle_title, R.drawable.root_tip_middleimage,
                btnText, R.string.authview_button_cancel,  sourceType, new ScanStateAdapter(this), authNowEnabled);
    }
    
    /**
     * Returns false without effect when no listener was given; otherwise it forwards the current
     * resultCode and returns true.
     */
    final Boolean notifyResultCallback() {
        if(resultCallback == null) {
            return false;
        }
        
        resultCallback.onResult(resultCode);
        return true;
    }
    

	
	/**
	 * Chooses an intent from the detected auth tag. It uses no intent for null or "default", a
	 * fixed settings component for one known tag, and the launch intent with a fixed fallback
	 * component for another. Any other tag gets the plain launch intent. Fixed components get
	 * FLAG_ACTIVITY_NEW_TASK because they are started from the application context. Returns true
	 * on every path, even when nothing is started.
	 */
	final Boolean openAuthSettings() {
        Intent intent = null;
        String packageName = RootAppDetector.getAuthenTag();
    
        if ((packageName == null) || packageName.equals("default")) {
            intent = null;
        } else if (packageName.equals("com.lbe.security.miui")) {
            intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.miui.securitycenter.permission.PermMainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (packageName.equals("com.kingroot.kinguser")) {
            
            Intent superUserIntent = ProcessMemoryUtils.getLaunchIntent(RootAppDetector
                    .getAuthenTag());
            if (superUserIntent == null) {
                // 无法获取启动Intent时，使用保底的activity名称
                intent = new Intent();     
                intent.setClassName("com.kingroot.kinguser",
                        "com.kingroot.kinguser.activitys.SliderMainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
            }else{
            	intent = superUserIntent;            	
            }

        } else {
            // Can be null when the package has no launch intent, and then nothing is started.
            intent = ProcessMemoryUtils.getLaunchIntent(RootAppDetector.getAuthenTag());
        }
    
        if (intent != null) {
            CommonUtils.startActivity(MoSecurityApplication.getInstance(), intent);
        }
    
        return true;
    }

	
    /**
     * fromSource must be non-null here; only requestAutostartPermission sets it, and a null value
     * throws NullPointerException.
     */
    final boolean isFromMainActivity() {
        return fromSource.equals("MainActivity");
    }
    
    final boolean isFromCleanResult() {
        return fromSource.equals("CleanResultActivity");
    }
    
    final boolean isFromAutoRun() {
        return fromSource.equals("AutoRunActivity");
    }
	/**
	 * The AutoRun key replaces the generic value outright, even when it is empty; an empty value
	 * then falls back to the auth_tip_title resource.
	 */
	final String getRootGuideTitle() {
		String rootGuideTitle = "";

		try {
			rootGuideTitle = CloudConfigReader.getStringValue(
					"AuthView_textShow", "rootGuideTitle", "");

			if (isFromAutoRun()) {
				rootGuideTitle = CloudConfigReader.getStringValue(
						"AuthView_textShow", "rootGuideTitleAutoRun", "");
			}

			if (TextUtils.isEmpty(rootGuideTitle)) {
				rootGuideTitle = MoSecurityApplication.getInstance().getString(
						R.string.auth_tip_title);
			} else {
				// Entries are separated by "|||" and each has the form number_text. For "2_Grant
				// root|||5_Allow access", picking the second entry sets titleIndex to 5 and
				// returns "Allow access".
				String[] array = rootGuideTitle.split("\\|\\|\\|");

				if (array == null) {
					rootGuideTitle = MoSecurityApplication.getInstance()
							.getString(R.string.auth_tip_title);
				} else {
                    int length = array.length;
                    // Math.random() is below 1, so index lies in 0..length-1. A value made only of
                    // separators splits into an empty array, and the access throws into the catch,
                    // which returns the default title.
                    int index = (int) (Math.random() * length);
                    rootGuideTitle = array[index];
                    // An entry without "_" makes substring(0, -1) throw, and a non-numeric prefix
                    // makes parseInt throw. Both land in the catch and leave titleIndex unchanged.
                    index = rootGuideTitle.indexOf("_");
                    titleIndex = Integer.parseInt(rootGuideTitle.substring(0, index));
                    rootGuideTitle = rootGuideTitle.substring(index + 1);

					if (TextUtils.isEmpty(rootGuideTitle)) {
						rootGuideTitle = MoSecurityApplication.getInstance()
								.getString(R.string.auth_tip_title);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			rootGuideTitle = MoSecurityApplication.getInstance().getString(
					R.string.auth_tip_title);
		}

		return rootGuideTitle;
	}

	/**
	 * Works like getRootGuideTitle but stores subtitleIndex. Only an empty config value uses the
	 * AutoRun-specific subtitle resource; a failed parse or an empty entry text falls back to the
	 * generic subtitle.
	 */
	final String getRootGuideContent() {
		String content = "";

		try {
			content = CloudConfigReader.getStringValue("AuthView_textShow",
					"rootGuideContent", "");

			if (isFromAutoRun()) {
				content = CloudConfigReader.getStringValue("AuthView_textShow",
						"rootGuideContentAutoRun", "");
			}

			if (TextUtils.isEmpty(content)) {
				content = MoSecurityApplication.getInstance().getString(
						R.string.auth_tip_subtitle);

				if (isFromAutoRun()) {
					content = MoSecurityApplication
							.getInstance()
							.getString(R.string.auth_tip_subtitle_autorun);
				}

			} else {
				String[] array = content.split("\\|\\|\\|");

				if (array == null) {
					content = MoSecurityApplication.getInstance().getString(
							R.string.auth_tip_subtitle);
				} else {
                    int length = array.length;
                    int index = (int) (Math.random() * length);
                    content = array[index];
                    index = content.indexOf("_");
                    subtitleIndex = Integer.parseInt(content.substring(0, index));
                    content = content.substring(index + 1);

					if (TextUtils.isEmpty(content)) {
						content = MoSecurityApplication.getInstance()
								.getString(R.string.auth_tip_subtitle);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			content = MoSecurityApplication.getInstance().getString(
					R.string.auth_tip_subtitle);
		}

		return content;
	}


}
