package com.alterel.ui.game.checkstatus;

/**
 * For create detail dialog
 */
public interface DetailDialogFactory {
	/**
	 * Create instance AbsDetailDialogView
	 * @param item CheckItemInfo
	 * @return AbsDetailDialogView
	 */
	AbsDetailDialogView createDetailDialog(CheckItemInfo item);
}
