/*
 * Keeps one session per process, created lazily. startTime is set in seconds at the first
 * getInstance call. recordEvent and reportEvent do nothing.
 */
package com.ixvatra.security.update;

/**
 * 
 * 一个升级Session
 */
public class UpdateSession {
	private static UpdateSession sInstance = null;

	long startTime = 0; // 开始时间，Session id 是秒级的

	/**
	 * 私有构造方法
	 */
	private UpdateSession() {
		startTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * 单例实现
	 * 
	 * @return UpdateSession实例
	 */
	public static UpdateSession getInstance() {
		if (sInstance == null) {
			sInstance = new UpdateSession();
		}

		return sInstance;
	}

	/**
	 * 记录事件（空实现）
	 */
	public void recordEvent(final String key) {
	}

	/**
	 * 上报事件（空实现）
	 */
	public void reportEvent(final String key) {
	}
}
