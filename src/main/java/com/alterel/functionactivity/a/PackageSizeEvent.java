/*
 * Bus event with public fields for a package name, a size and a list of items.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import java.util.ArrayList;

public class PackageSizeEvent extends BaseEvent {
    public String packageName;
    public long size;

    public ArrayList items;
}
