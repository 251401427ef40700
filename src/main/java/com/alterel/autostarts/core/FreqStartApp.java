/*
 * Holds start-frequency data for one package and can be written to a Parcel. It sorts by total
 * start count, highest first, while equality depends only on the package name.
 */
package com.alterel.autostarts.core;

import android.os.Parcel;
import android.os.Parcelable;

public class FreqStartApp implements Parcelable, Comparable {

    public static final Parcelable.Creator CREATOR = new FreqStartAppCreator();

    public int envId;
    public int totalCount;
    public int newCount;
    public String pkgName;
    public long firstTime;
    public long lastTime;
    public boolean newUpdate;
    public boolean isUserApp;
    public boolean isWhiteApp;

    public int compareTo(FreqStartApp another) {
        // Subtracts this count from the other's, so larger counts sort first: 10 against 3 gives
        // -7.
        return another.totalCount - this.totalCount;
    }

    public int compareTo(Object another) {
        return compareTo((FreqStartApp) another);
    }

    public boolean equals(Object o) {
        // A null package name on either side makes the objects unequal, even when one is compared
        // with itself.
        if (pkgName != null) {
            FreqStartApp app = (FreqStartApp) o;
            if (app != null && app.pkgName != null) {
                return pkgName.equals(app.pkgName);
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout a reader must follow; booleans are written as
        // ints, 1 for true and 0 for false.
        dest.writeString(pkgName);
        dest.writeLong(firstTime);
        dest.writeLong(lastTime);
        dest.writeInt(totalCount);
        dest.writeInt(newCount);
        dest.writeInt(newUpdate ? 1 : 0);
        dest.writeInt(isUserApp ? 1 : 0);
        dest.writeInt(isWhiteApp ? 1 : 0);
        dest.writeInt(envId);
    }

}
