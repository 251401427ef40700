/*
 * Holds the latest screen state and the last screen-off and unlock times for the whole process,
 * each read or written under one lock. Screen-off handling sets STATE_OFF, and unlock handling
 * sets STATE_ON or STATE_UNLOCKED; isScreenOn treats both of those last two as on.
 */
package com.drarivik.cleaner.receiver;

public class ScreenState {
	
	public static int STATE_NONE = 0;
	public static int STATE_ON = 1;
	public static int STATE_OFF = 2;
	public static int STATE_UNLOCKED = 3;
	
	private int state = STATE_NONE;
	private Object stateLock = new Object();
	
	 private static ScreenState instance = null;
	 
	 public static ScreenState getInstance(){
		 if (null == instance){
			 instance = new ScreenState();
		 }
		 
		 return instance;
	 }
	 
	 public int getState(){
		 int state = STATE_NONE;
		 synchronized(stateLock){
			 state = this.state;
		 }
		 
		 return state;
	 }
	 
	 /**
	  * STATE_NONE counts as off, so before any event the screen is reported off.
	  */
	 public boolean isScreenOn(){
		 synchronized(stateLock){
			return (state == STATE_ON 
					|| state == STATE_UNLOCKED);
					 
		 }
	 }
	 
	  public void setState(int state) {
	    synchronized(stateLock){
	    	this.state = state;
	    }
	  }
	  
	  private long lastScreenOffTime;
	  private long lastUnlockTime;
	  
	  public void setScreenOffTime(long time) {
		   synchronized(stateLock){
		    	lastScreenOffTime = time;
		    }
	  }
	  
	  public void setUnlockTime(long time) {
		    synchronized(stateLock){
		    	lastUnlockTime = time;
		    }
	  }

}
