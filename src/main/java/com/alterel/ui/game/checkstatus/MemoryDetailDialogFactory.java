/*
 * Creates a MemoryDetailDialogView for the given check item.
 */
package com.alterel.ui.game.checkstatus;

final class MemoryDetailDialogFactory implements DetailDialogFactory {

    @Override
    public AbsDetailDialogView createDetailDialog(CheckItemInfo item) {
        return new MemoryDetailDialogView(item);
    }
}
