package com.alterel.functionactivity;

/**
 * State of the bottom clean button; setButtonState applies the look for each state.
 */
enum SpaceManagerActivity$BTN_STATE {
    CANCEL, CLEAN, FINISH, CLEANING
}
