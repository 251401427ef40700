/*
 * Parcelable.Creator that rebuilds NotificationPromptData from a Parcel and supplies typed arrays
 * for it.
 */
package com.alterel.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationPromptDataCreator 
    implements Parcelable.Creator
{	
	    public Object createFromParcel(Parcel source) {
			return createPromptData(source);		
		}

		public Object[] newArray(int size) {
			return createPromptDataArray(size);
		}

		public NotificationPromptData[] createPromptDataArray(int size) {
			return new NotificationPromptData[size];
		}

	    /**
	     * All field reading is left to the NotificationPromptData constructor that takes a Parcel.
	     */
	    public NotificationPromptData createPromptData(Parcel in) {	
		    return new NotificationPromptData(in);
	    }
}
