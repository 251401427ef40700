/*
 * Stages of a silent uninstall run, and UninstallHelper starts a new run only from E_UNKNOW.
 */
package com.alterel.ui.app;

enum e_Silence_State {
    E_UNKNOW,
    E_START_UNINSTALL,
    E_UNINSTALLING,
    E_START_CLEAN,
    E_CLEANING
}
