/*
 * Plain holder of the screen ids that are in use.
 */
package com.alterel.common;

import java.util.HashSet;

/**
 * The launcher layout facts that the game box reports read: the ids of the screens in use.
 */
public class LayoutInfo {
    public HashSet screenIds;
}
