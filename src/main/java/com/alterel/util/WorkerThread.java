/*
 * Worker loop for AsyncTaskBase: it sets state 2, takes and processes the next item, and otherwise
 * waits for work. When waitForWork returns false it sets state 4 and leaves, and its final state 0
 * lets the next enqueue start a fresh thread.
 */
package com.alterel.util;

class WorkerThread extends Thread {
	final AsyncTaskBase owner;
	
	public WorkerThread(AsyncTaskBase owner) {
		super();		
		this.owner = owner;
		this.setName("AsynTaskBaseImpl");					 
	}
	
	@Override
	public void run() {		
		
		while (!owner.isIdle()) {
			 
			AsyncTaskBase.setState(owner, 2);
			
			TaskItem item = owner.poll();				
					
			if (item != null) {								
				owner.process(item);				
			} else {				
				boolean ret = owner.waitForWork();					
				if (!ret) {										
					AsyncTaskBase.setState(owner, 4);
					break;
				}				
			}				
		}
		
		AsyncTaskBase.setState(owner, 0);	
	}}
