/*
 * Filters junk engine messages before they reach the fragment's UI handler. Nothing passes until
 * isSystemScanFinish is set. Codes 0, 3, 4, 5, 25, 27, 31 and 38 are dropped while the scan
 * animation runs. Codes 13, 14, 16 and 29 always pass with both arguments zeroed.
 */
package com.alterel.functionfragment;

import com.alterel.junk.engine.MessageHandler;

class JunkEventCallback implements MessageHandler
{
	final JunkStandardFragment fragment;

	JunkEventCallback(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(int what, int arg1, int arg2, Object data) {
		if (!fragment.isSystemScanFinish) {
			return;
		}
		switch (what) {
		case 0:
		case 3:
		case 4:
		case 5:
		case 25:
		case 27:
		case 31:
		case 38:
			if (!fragment.isShowingScanAnim) {
				fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
						what, arg1, arg2, data));
			}
			break;
		case 13:
		case 14:
		case 16:
		case 29:
			fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(what, 0, 0,
					data));
			break;
		case 28:
			// Code 28 is forwarded as the empty message 42.
			fragment.uiHandler.sendEmptyMessage(42);
			break;
		case 500:
			// Code 500 is also held back once cleaning has started.
			if (!fragment.cleanStarted) {
				if (!fragment.isShowingScanAnim) {
					fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
							what, 0, 0, data));
				}
			}
			break;
		// Any code not listed above is dropped.
		default:
			break;
		}
	}
}
