/*
 * Relays gradual-animation level changes to the owner's UI handler as message 47.
 */
package com.alterel.ui.process;

class LevelUpdateListener implements com.ixvatra.security.util.LevelChangeListener{
	final BoostProgressController owner;
	LevelUpdateListener(BoostProgressController owner) {
		this.owner = owner;
	}
	
	// 通过UI线程的Handler更新背景颜色
	@Override
	public void onProgress( int level ){
		
		// Drops a queued 47 first, so only the newest level is applied.
		owner.uiHandler.removeMessages(47);
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage( 47, level, 0 ));
	}
}
