/*
 * Rebuilds an ExitGameProblemModel from a Parcel, reading its fields in one fixed order.
 */
package com.alterel.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class ExitGameProblemModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return createModelFromParcel(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }

    public ExitGameProblemModel createModelFromParcel(Parcel in) {

        // The reads must follow exactly the order in which the model was written. One value out of
        // place shifts every field after it.
        ExitGameProblemModel model = new ExitGameProblemModel();
        model.setPackageName(in.readString());
        model.setPid(in.readInt());
        model.setSource(in.readInt());
        model.setState(in.readInt());
        model.setMemory1(in.readLong());
        model.setMemory2(in.readLong());
        model.setValue1(in.readInt());
        model.setValue2(in.readInt());
        model.setType(in.readInt());
        model.setTimestamp(in.readLong());
        model.setCpuUsage(in.readFloat());
        model.setMemUsage(in.readFloat());
        // Booleans travel as ints, and any positive value reads back as true.
        model.setEnabled(in.readInt() > 0);
        model.setFlagged(in.readInt() > 0);

        // The lists are created empty first because readTypedList and readStringList fill an
        // existing list. High-CPU entries are rebuilt through HighCpuApp.CREATOR.
        model.highCpuApps = new ArrayList<>();
        in.readTypedList(model.highCpuApps, ProcessCpuInGameWatcher.HighCpuApp.CREATOR);

        model.cpuProcessNames = new ArrayList<>();
        in.readStringList(model.cpuProcessNames);

        model.memoryProcessNames = new ArrayList<>();
        in.readStringList(model.memoryProcessNames);

        return model;
    }

    public ExitGameProblemModel[] newModelArray(int size) {
        return new ExitGameProblemModel[size];
    }

}
