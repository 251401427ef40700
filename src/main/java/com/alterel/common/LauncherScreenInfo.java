/*
 * Plain holder of the launcher's home screen counts; its public fields are filled in and read by
 * other code, and it has no logic of its own.
 */
package com.alterel.common;

import java.util.HashSet;

/**
 * How the launcher's home screens are filled: how many screens hold items, how many items there
 * are, how many cells they cover, and the ids of those screens.
 */
public class LauncherScreenInfo {
    public int screenCount;
    public int iconCount;
    public int iconUsed;
    public HashSet screens;
}
