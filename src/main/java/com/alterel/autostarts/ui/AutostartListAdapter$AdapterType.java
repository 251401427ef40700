package com.alterel.autostarts.ui;

/**
 * Mode of AutostartListAdapter; its name is also used as the extras key for selection flags.
 */
public enum AutostartListAdapter$AdapterType {
	
	/**
	 * 白名单列表
	 */
	WHITE_LIST,

	/**
	 * 目前需要加入白名单列表
	 */
	ADD_WHITE;

}
