package com.alterel.cleancloud;

public class FlagUtils {
	// bit 0 always sets the flag, bit 1 only when the option is on
	public static boolean resolveFlag(int flag, boolean option) {
		boolean flag_r = false;
		boolean flag_u = (flag & 0x1) != 0;
		if (flag_u) {
			flag_r = true;
		} else if (option) {
			flag_r = (flag & 0x2) != 0;
		}
		return flag_r;
	}
}
