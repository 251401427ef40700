package com.alterel.func.process;

public enum ProcessCleanModel$CLEAN_RESULT {
		/**
		 * UNKNOW is the initial state of a new ProcessCleanModel until a result is set.
		 */
		UNKNOW, FAIL, TIMELIMIT, ZERO_PROCESS, SUCCESS
	}
