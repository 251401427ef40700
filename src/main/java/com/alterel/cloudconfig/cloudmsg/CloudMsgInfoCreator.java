/*
 * Parcelable.Creator for CloudMsgInfo. The raw-typed interface methods forward to typed helpers
 * that build an instance from a Parcel or allocate an empty array of the requested size.
 */
package com.alterel.cloudconfig.cloudmsg;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudMsgInfoCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int size) {
        return newCloudMsgArray(size);
    }

    public CloudMsgInfo[] newCloudMsgArray(int size) {
        return new CloudMsgInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createCloudMsgInfo(source);
    }

    public CloudMsgInfo createCloudMsgInfo(Parcel source) {
        return new CloudMsgInfo(source);
    }

}
