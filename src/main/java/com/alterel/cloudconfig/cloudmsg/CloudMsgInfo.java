/*
 * Data holder for one cloud message: position, policy and content ids, display texts, a button
 * type and an icon URL. CloudMsgCache fills it from the JSON file. It implements Parcelable, and
 * CloudMsgInfoCreator rebuilds it through the Parcel constructor.
 */
package com.alterel.cloudconfig.cloudmsg;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudMsgInfo implements Parcelable{
    /**
     * posId, policyId and contentId together form the "posId_policyId_contentId" key that
     * CloudMsgCache uses for show counts.
     */
    private int posId;
    private int policyId;
    private int contentId;
    private String title;
    private String description;
    private String buttonText;
    private int buttonType;
    private String iconUrl;
    private String extText1;
    private String extText2;

    public CloudMsgInfo() {

    }

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExtText1() {
        return extText1;
    }

    public void setExtText1(String extText1) {
        this.extText1 = extText1;
    }

    public String getExtText2() {
        return extText2;
    }

    public void setExtText2(String extText2) {
        this.extText2 = extText2;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when unparceling; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new CloudMsgInfoCreator();

    public CloudMsgInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, three strings, an int, then
     * three strings. Changing one method without the other misaligns every later field.
     */
    public void readFromParcel(Parcel source) {
        setPosId(source.readInt());
        setPolicyId(source.readInt());
        setContentId(source.readInt());
        setTitle(source.readString());
        setDescription(source.readString());
        setButtonText(source.readString());
        setButtonType(source.readInt());
        setIconUrl(source.readString());
        setExtText1(source.readString());
        setExtText2(source.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getPosId());
        dest.writeInt(getPolicyId());
        dest.writeInt(getContentId());
        dest.writeString(getTitle());
        dest.writeString(getDescription());
        dest.writeString(getButtonText());
        dest.writeInt(getButtonType());
        dest.writeString(getIconUrl());
        dest.writeString(getExtText1());
        dest.writeString(getExtText2());
    }
}
