/*
 * Bus event carrying completed and total counters, both starting at zero.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class PackageCountEvent extends BaseEvent {
    public int completed = 0;
    public int total = 0;
}
