/*
 * Parcels as an empty object: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so both sides stay in step. Any field it gains must be written and read in the same
 * order.
 */
package com.alterel.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a prompt notification asks the service process to show. Nothing is filled in yet: the
 * service's showPrompt answers false for every prompt.
 */
public class NotificationPromptData implements Parcelable {

    public static final Parcelable.Creator CREATOR = new NotificationPromptDataCreator();

    public NotificationPromptData() {
    }

    NotificationPromptData(Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 tells Parcelable that no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
