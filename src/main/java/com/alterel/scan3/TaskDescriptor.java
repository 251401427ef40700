package com.alterel.scan3;

/**
 * What the local cache database says about one package's system cache: its description, the
 * alert text, the rule id and the cache type.
 */
class TaskDescriptor {
		final SysCacheScanTask owner;
		TaskDescriptor(SysCacheScanTask s) {
			owner = s;
		}
		public String desc;
		public String alertInfo;
		public int srsId;
		public int type;
	}
