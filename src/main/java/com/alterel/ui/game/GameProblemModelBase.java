/*
 * Base for game problem cards. Subclasses supply the title, tips, description, button texts and
 * icon, while this class turns button clicks into ProblemButtonListener calls and fetches
 * cloud-configured messages. loadCloudMsg records the queried type and subtype for later
 * getCloudType and getCloudSubType calls. formatMessage fills the game and app name placeholders
 * before parsing the text as HTML.
 */
package com.alterel.ui.game;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.cloudconfig.cloudmsg.CloudMsgQuery;

import java.util.List;

public abstract class GameProblemModelBase implements ProblemActionCallback {
    /**
     * Stays 0x7fff until loadCloudMsg runs, and is overwritten even when that query finds no
     * message.
     */
    private int cloudType = 0x7fff;
    private int cloudSubType = 0x7fff;
    protected ExitGameProblemModel model;
    protected ProblemButtonListener listener;

    protected void onPrepare() {
    }
    
    // Callback oriented
    protected void onOptimizeClick() {
        // Optimize maps to onPrimary, ignore to onSecondary and detail to onClose; with no
        // listener set, a click does nothing.
        if(listener != null){
            listener.onPrimary();
        }
    }
    
    protected void onIgnoreClick() {
        if(listener != null){
            listener.onSecondary();
        }
    }
    
    protected void onDetailClick() {
        if(listener != null){
            listener.onClose();
        }
    }
    
    public void setModel(ExitGameProblemModel m) {
        model = m;
    }
    
    public void setListener(ProblemButtonListener l) {
        listener = l;
    }
    
    protected int getCloudType() {
        return cloudType;
    }
    protected int getCloudSubType() {
        return cloudSubType;
    }
    
    protected abstract CharSequence getTitle();
    
    protected abstract CharSequence getTips();
    
    protected abstract CharSequence getDescription();
    
    protected abstract CharSequence getOptimizeText();
    
    protected abstract CharSequence getIgnoreText();
    
    protected abstract Drawable getIcon();
	
	protected abstract String getIconUrl();
    
    protected CloudMsgInfo loadCloudMsg(int type, int subType) {
        cloudType = type;
        cloudSubType = subType;
        CloudMsgInfo msgInfo = null;
        List<CloudMsgInfo> infoList = CloudMsgQuery.getMessages(type,subType);
        // Only the first message is considered, and it is rejected when its position id or policy
        // id is 0, so a null return means no usable message.
        if(infoList != null && !infoList.isEmpty()){
            msgInfo = infoList.get(0);
            if(msgInfo != null  && (msgInfo.getPosId() == 0 || msgInfo.getPolicyId() == 0)){
                msgInfo = null;
            }
        }
        return msgInfo;
    }
    
    protected CharSequence formatMessage(final String msg, String appName, String lockedName) {

        String message = msg;
        // msg must not be null. replaceAll handles '$' and '\' in the replacement specially, so
        // such a name, or a null name, can throw; the catch then leaves the placeholder in the
        // text.
        if (msg.contains("<<game_name>>")) {
            try {
                message = message.replaceAll("<<game_name>>", appName);

            } catch (Exception e) {
            }
        }

        if (msg.contains("<<app_name>>")) {
            try {
                message = message.replaceAll("<<app_name>>", lockedName);
            } catch (Exception e) {
            }
        }

        // An empty result yields null rather than an empty Spanned.
        if (!TextUtils.isEmpty(message)) {
            return Html.fromHtml(message);
        }
        return null;
    }

}
