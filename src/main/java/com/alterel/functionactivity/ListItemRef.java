package com.alterel.functionactivity;

/**
 * a reference link to items in expandable list view<p>
 * including positions in list view and object to hold
 *
 *
 */
public class ListItemRef {
    public int first; // group position
    
    public int second; // sub item position
    
    public Object payload; // real object to hold extra info
}
