package com.alterel.autostarts.ui;

/**
 * Group kinds used to pick the sort order in AutostartRecordGroup.
 */
public enum AutostartRecordGroup$Type {

	/**
	 * 只提醒的赖皮自启动。
	 */
	STUBBORN_TIPS,
	
	/**
	 * 赖皮自启动（顽固自启动）。
	 */
	STUBBORN_AUTOSTART,
	
	/**
	 * 允许的自启动
	 */
	ENABLE,
	
	/**
	 * 被禁用的自启动
	 */
	DISABLE
}
