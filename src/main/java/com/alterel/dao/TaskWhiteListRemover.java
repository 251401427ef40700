/*
 * Removes one process from the task whitelist, using the shared DAO from DaoManager with the
 * application context.
 */
package com.alterel.dao;

import com.ixvatra.security.MoSecurityApplication;

public class TaskWhiteListRemover{
	
	public void removeTask(String processName){
		TaskWhiteListDAO dao = DaoManager.getTaskWhiteListDao(
				MoSecurityApplication.getInstance().getApplicationContext());
		dao.removeProcess(processName);
	}
	
}
