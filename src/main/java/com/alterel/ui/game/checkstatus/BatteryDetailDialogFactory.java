/*
 * Builds a BatteryDetailDialogView for the given check item.
 */
package com.alterel.ui.game.checkstatus;

final class BatteryDetailDialogFactory implements DetailDialogFactory {

    @Override
    public AbsDetailDialogView createDetailDialog(CheckItemInfo wrapper) {
        return new BatteryDetailDialogView(wrapper);
    }
}
