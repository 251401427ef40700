package com.alterel.functionactivity;

/**
 * Modes of the bottom button, kept in its tag: stop scan, clean checked, rescan.
 */
enum AppAPKActivity$BTN_STATE {
    CANCEL,
    CLEAN,
    RESCAN;
}
