package com.alterel.ui.widget;

/**
 * 枚举方式定义Panel的状态
 */

enum Panel$State {
	ABOUT_TO_ANIMATE,
	ANIMATING,
	READY,
	FLYING,
	TRACKING;
}
