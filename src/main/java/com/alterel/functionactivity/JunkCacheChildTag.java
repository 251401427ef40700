/*
 * Tag object that binds a child row's whitelist button to its current item and whitelist state.
 */
package com.alterel.functionactivity;

class JunkCacheChildTag
{
	final JunkCacheDetailActivity activity;

	Object item;

	boolean checked;

	JunkCacheChildTag(JunkCacheDetailActivity activity)
	{
		this.activity = activity;
	}
}
