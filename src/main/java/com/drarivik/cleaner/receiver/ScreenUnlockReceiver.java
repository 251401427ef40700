/*
 * Handles screen-on and unlock. Screen-on sets STATE_ON and, when no keyguard blocks input, starts
 * a ScreenUnlockTask and zeroes both recorded times. User-present sets STATE_UNLOCKED, stamps the
 * unlock time and starts the task too. Screen-on also moves the next prompt time to 15 days ahead
 * when it is unset or already past, and monitor screen-on events reach onReceive through
 * onMonitorEvent.
 */
package com.drarivik.cleaner.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

public class ScreenUnlockReceiver extends BroadcastReceiver implements MonitorListener
{
	
	private static ScreenUnlockReceiver instance = null;
	static long unlockTaskDelay = 1000L;
	public static  ScreenUnlockReceiver getInstance(){
		if (null == instance){
			instance = new ScreenUnlockReceiver();
		}
		
		return instance;
	}
	 /**
     * 处理亮屏和解锁事件
     * 1：修改屏幕状态
     * 2：未锁屏或解锁后启动解锁任务
     * 3：记录关屏、解锁时间
     * 4: 修改下次提示时间
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	
    	String action = intent.getAction();
    	if (TextUtils.isEmpty(action)){
    		return;
    	}
    	
    	KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    	
    	if (action.equals(Intent.ACTION_SCREEN_ON)){
    		ScreenState.getInstance().setState(ScreenState.STATE_ON);
    		//未处于锁屏状态 就去执行
    		if (!km.inKeyguardRestrictedInputMode()){
    			new ScreenUnlockTask(this, context).start();
    			
    			ScreenState.getInstance().setScreenOffTime(0L);
    			ScreenState.getInstance().setUnlockTime(0L);
    		}
    		
    		//更新下次提示时间
    		scheduleNextPrompt(context);
    		
    	}else if (action.equals(Intent.ACTION_USER_PRESENT)){
    		ScreenState.getInstance().setState(ScreenState.STATE_UNLOCKED);
    		ScreenState.getInstance().setUnlockTime(
    				System.currentTimeMillis());
    		// 解锁之后启动任务
			new ScreenUnlockTask(this, context).start();
    		 
    	}
    }

	private void scheduleNextPrompt(Context context) {
		// Example: 1,296,000,000 ms is 15 days; a stored time of 0, or any time before now,
		// becomes now plus 15 days, while a future time is left as it is.
		long lastPromptTime = AppSettings.getInstance(
				context).getNextPromptTime(); 
		//不存在就设置为15天后
		if (lastPromptTime == 0L) {
			AppSettings.getInstance(context).setNextPromptTime(
					System.currentTimeMillis()
							+ 1296000000L);
		//已经过了 =》 重新设置为15天后
		} else if (lastPromptTime < System.currentTimeMillis()) {
			AppSettings.getInstance(context).setNextPromptTime(
					System.currentTimeMillis()
							+ 1296000000L);
		}
	}

	@Override
	public int onMonitorEvent(int messageType, Object ctx, Object content) {
		// Only screen-on events are forwarded, with both arguments cast to Context and Intent; 1
		// is returned for every type.
		if (MonitorManager.TYPE_SCREEN_ON == messageType) {
		    onReceive((Context)ctx, (Intent)content);
		} 
		return 1; 
	}
  
}
