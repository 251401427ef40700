package com.alterel.ui.widget;

/**
 * The reason a share dialog was closed.
 */
public enum PublicShareDialog$DialogDismissReason{
	SHARE_UNKNOWN,
	SHARE_WX,
	SHARE_WX_GROUP,
	SHARE_WEIBO_SINA,
	SHARE_WEIBO_TX,
	SHARE_QQ,
	SHARE_QZONE,
	CANCEL;
}
