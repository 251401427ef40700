/*
 * Creates a CpuDetailDialogView for the given check item.
 */
package com.alterel.ui.game.checkstatus;

final class CpuDetailDialogFactory implements DetailDialogFactory {

    @Override
    public AbsDetailDialogView createDetailDialog(CheckItemInfo item) {
        return new CpuDetailDialogView(item);
    }
}
