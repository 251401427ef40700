package com.alterel.scan3;

/**
 * Holds the scan task it was made for; the fields are public and nothing shown here fills them.
 */
class TaskDescriptor {
		final SysCacheScanTask owner;
		TaskDescriptor(SysCacheScanTask s) {
			owner = s;
		}
		public String label;
		public String description;
		public int count;
		public int index;
	}
