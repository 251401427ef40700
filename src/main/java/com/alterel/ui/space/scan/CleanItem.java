/*
 * Pairs an index with a JunkItemAdapter and an untyped data object, with no behavior.
 */
package com.alterel.ui.space.scan;

import com.alterel.ui.space.newitem.JunkItemAdapter;

public class CleanItem {
    public int index;
    public JunkItemAdapter info;
    public Object data;
}
