/*
 * Shows a panel of steps for turning off power save mode, built from the guide that
 * PowerSaveManager currently holds. The constructor inflates the layout and fixes the image URL
 * from the app's language setting. setButtonListeners then fills up to three step lines by guide
 * type and wires both buttons. show() reports the scene, starts the image load and marks the
 * manager active. setButtonListeners must run before show(), because show() reads the image view
 * that only setButtonListeners looks up.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.alterel.ui.game.scaner.state.PowerSaveGuide;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 关闭关闭省电模式引导类.
 */
public class GameBoxTurnOffPowrSaveModeGuideView extends LinearLayout {
    private Context context = null;
    private GameBoxActivity activity = null;
    private View dialogView = null;
    
    private Button cancelButton = null;
    private Button continueButton = null;
    AppIconImageView stepImageView = null;
    
    private TextView step1TextView = null;
    private TextView step2TextView = null;
    private TextView step3TextView = null;
    private String step1Text = null;
    private String step2Text = null;
    private String step3Text = null;
    private String imageUrl = null;
    
    PowerSaveGuide guide;
    
    public GameBoxTurnOffPowrSaveModeGuideView(Context context, PowerSaveGuide sg) {
        super(context);
        this.context = context;
        // The context must be a GameBoxActivity, or this cast throws ClassCastException.
        this.activity = (GameBoxActivity)context;
        // The guide type chosen here drives both the step texts and whether an image URL is set.
        this.guide = (PowerSaveManager.getInstance()).getGuide();
        
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.gamebox_turn_off_power_save_mode_guide_dialog, null);
        addView(dialogView);
        
        // imageUrl is fixed here from the language at construction time and stays null unless the
        // guide type is 2.
        loadImageUrl();
    }
    
    public void setButtonListeners(View.OnClickListener listener){
        step1TextView = (TextView)dialogView.findViewById(R.id.gamebox_turn_off_power_save_mode_guide_step1);
        step2TextView = (TextView)dialogView.findViewById(R.id.gamebox_turn_off_power_save_mode_guide_step2);
        step3TextView = (TextView)dialogView.findViewById(R.id.gamebox_turn_off_power_save_mode_guide_step3);
        stepImageView = (AppIconImageView)dialogView.findViewById(R.id.gamebox_turn_off_power_save_mode_guide_image);
        // The image starts hidden; show() only starts a load while the image view is not shown.
        stepImageView.setVisibility(View.GONE);
        
        // Type 2 fills three steps; every other type fills two, so step3Text stays null and the
        // third line is hidden below.
        switch (this.guide.getType()) {
        case 2:
            step1Text = this.context.getString(R.string.gamebox_turn_off_power_save_mode_guide_mi_common_step1);
            step2Text = this.context.getString(R.string.gamebox_turn_off_power_save_mode_guide_mi_common_step2);
            step3Text = this.context.getString(R.string.gamebox_turn_off_power_save_mode_guide_mi_common_step3);
            break;
        default:
            step1Text = this.context.getString(R.string.gamebox_turn_off_power_save_mode_guide_samsung_common_step1);
            step2Text = this.context.getString(R.string.gamebox_turn_off_power_save_mode_guide_samsung_common_step2);
            break;
        }
        // TextUtils.isEmpty treats null and "" alike, so a step with no text collapses with GONE
        // instead of leaving a blank line.
        if (!TextUtils.isEmpty(step1Text)) {
            step1TextView.setText(step1Text);
            step1TextView.setVisibility(VISIBLE);
        }
        else {
            step1TextView.setVisibility(GONE);
        }
        
        if (!TextUtils.isEmpty(step2Text)) {
            step2TextView.setText(step2Text);
            step2TextView.setVisibility(VISIBLE);
        }
        else {
            step2TextView.setVisibility(GONE);
        }
        
        if (!TextUtils.isEmpty(step3Text)) {
            step3TextView.setText(step3Text);
            step3TextView.setVisibility(VISIBLE);
        }
        else {
            step3TextView.setVisibility(GONE);
        }
        
        cancelButton = (Button)dialogView.findViewById(R.id.gamebox_dialog_cancel_btn);
        // Both buttons share one listener, which has to tell them apart by view id.
        cancelButton.setOnClickListener(listener);
        
        continueButton = (Button)dialogView.findViewById(R.id.gamebox_dialog_continue_btn);
        continueButton.setOnClickListener(listener);
        
    }
    
    public void show(){
        // The report is sent on every call, before any check, so a show without an image is still
        // counted.
        GameReport.reportSceneOption(4, 1);
        
        // stepImageView is assigned only in setButtonListeners, so that call must come first; with
        // a null imageUrl (any type but 2) no load is made.
        if (activity != null && !stepImageView.isShown() && !TextUtils.isEmpty(imageUrl)) {
            stepImageView.setDefaultImageId(-1);
            stepImageView.loadImage(imageUrl, 0, Boolean.valueOf(true), new PowerSaveGuideImageListener(this), 5);
            
        }
        // The manager is marked active after every show, whether or not an image load started.
        PowerSaveManager.getInstance().setActive(true);
    }
    
    /**
     * Returns 0 for guide type 2 and -1 otherwise; getRegionType only yields 1, 2 or 3, so every
     * type-2 guide gets one of the three URLs.
     */
    private int loadImageUrl() {
        int regionType = getRegionType(MoSecurityApplication.getInstance());
        int errorCode = -1;
        
        if (guide.getType() == 2) {
            errorCode = 0;
            switch (regionType) {
            case 1:
                imageUrl = "http://static.example/static/res/8f/32/mi_com_eng.png";
                break;
            case 2:
                imageUrl = "http://static.example/static/res/bc/29/mi_com_chs.png";
                break;
            case 3:
                imageUrl = "http://static.example/static/res/ed/d0/mi_com_cht.png";
                break;
            
            }
        }
        
        return errorCode;
        
    }
    
    /**
     * Worked cases: zh with country CN gives 2; country TW in any case, such as zh_tw, gives 3;
     * en_US or a null locale gives 1. The CN check is case-sensitive and the TW check is not.
     */
    private int getRegionType(Context sContext) {
        int regionType = 1;
        AppSettings appSettings = AppSettings.getInstance(sContext);
        LanguageLocale currentLocale = appSettings.getLanguageLocale(sContext);
        
        if (currentLocale != null) {
            if (currentLocale.getLanguage().equals(LanguageLocale.LANGUAGE_ZH)
                && currentLocale.getCountry().equals(LanguageLocale.COUNTRY_CN)) {
                regionType = 2;// 中国大陆
            }
            else if (LanguageLocale.COUNTRY_TW.equalsIgnoreCase(currentLocale.getCountry())) {
                regionType = 3;// 台湾
            }
        }
        
        return regionType;
    }
}
