package com.ixvatra.security.main.engine;

import com.alterel.junk.engine.JunkEvent;
import com.alterel.junk.engine.MessageHandler;
import com.ixvatra.security.main.boost.event.JunkPathEvent;

 class JunkEngineListener implements MessageHandler {

	final JunkEngine junkEngine;

	JunkEngineListener(final JunkEngine junkEngine) {
		this.junkEngine = junkEngine;
	}

	@Override
	public void handleMessage(int what, int arg1, int arg2, Object obj) {
		JunkEvent junkevent;

		switch (what) {
		default:
			break;

		case 500:
			junkevent = (JunkEvent) obj;
			junkEngine.onScanEvent(junkevent);
			break;

		case 0:
			// only every third path event is forwarded
			// The counter is shared with the other path case, so every third counts across both
			// kinds together, not per kind.
			junkEngine.eventCount = (junkEngine.eventCount + 1) % 3;
			if (junkEngine.eventCount == 0)
				MainTabManager.sendMessageWithLog(false, new JunkPathEvent((String) obj, true), false, false);
			break;

		case 38:
			junkEngine.eventCount = (junkEngine.eventCount + 1) % 3;
			if (junkEngine.eventCount % 3 == 0)
				MainTabManager.sendMessageWithLog(false, new JunkPathEvent((String) obj, false), true, false);
			break;
		}

	}
}
