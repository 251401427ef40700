package com.alterel.kinfoc;

import android.app.Activity;

/**
 * Stand-in for the maker's analytics library (kinfoc) gate on a screen that reports: lets a live
 * activity through and refuses a missing or finishing one.
 */
public class ReportGate {
    public static boolean isAllowed(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
