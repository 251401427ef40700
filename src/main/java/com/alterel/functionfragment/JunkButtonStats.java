/*
 * Reports junk-screen button events under the cm_junk_button key as a query-style string.
 */
package com.alterel.functionfragment;

import com.alterel.kinfoc.KInfocReporter;

public class JunkButtonStats {
    // btype values reported to cm_junk_button
    public static int BUTTON_TYPE_2 = 2;
    public static int BUTTON_TYPE_4 = 4;
    public static int BUTTON_TYPE_5 = 5;
    public static int BUTTON_TYPE_6 = 6;
    public static int BUTTON_TYPE_7 = 7;
    public static int BUTTON_TYPE_8 = 8;
    public static int BUTTON_TYPE_9 = 9;
    public static int BUTTON_TYPE_10 = 10;
    public static int BUTTON_TYPE_11 = 11;
    public static int BUTTON_TYPE_12 = 12;

    public static void reportButtonClick(boolean isClick, int buttonType) {
        // feature is 0 for a click and 1 otherwise. For example, reportButtonClick(true, 5) sends
        // feature=0&btype=5.
        String msg = "feature=" + (isClick ? 0 : 1) + "&btype=" + buttonType;
        KInfocReporter.getInstance().reportData("cm_junk_button", msg);
    }
}
