/*
 * Callback that AutostartManager.visitByType calls once per matching item.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

interface ItemVisitor {

    public abstract void visit(AutostartItem item);
}
