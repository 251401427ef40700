/*
 * Holds one wizard action parsed from JSON: parse reads the integer actionType and hands the
 * actionParam object to WizardParamParser.collectParams, which keeps only the known non-blank
 * string keys. Only actionType and actionParam have setters, and parse sets only those two, so the
 * other fields keep their defaults of 0 or null.
 */
package com.alterel.ui.resultpage.item.wizard;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WizardAction {

    private int priority;
    private int count;
    private String title;
    private String subtitle;
    private ArrayList subItems;
    private int actionType;
    private Map actionParam;
    private String desc;
    private String iconUrl;

    public int getPriority() {
        return priority;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList getSubItems() {
        return subItems;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int mActionType) {
        actionType = mActionType;
    }

    public Map getActionParam() {
        return actionParam;
    }

    public void setActionParam(Map mActionParam) {
        actionParam = mActionParam;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Null input gives null, and malformed JSON fails in the JSONObject constructor and also gives
     * null. The action is created before any key is read. If actionType or actionParam is missing
     * or has the wrong type, the JSONException is printed and a non-null action is returned with
     * only what was set so far, e.g. actionType 0 and a null actionParam when actionType is
     * absent.
     */
    public static WizardAction parse(String json) {
        if (json == null)
            return null;
        WizardAction action = null;
        JSONObject imgs;
        try {
            imgs = new JSONObject(json);
            action = new WizardAction();
            action.setActionType(imgs.getInt("actionType"));
            action.setActionParam(WizardParamParser.collectParams(
                    imgs.getJSONObject("actionParam")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return action;
    }

}
