package com.alterel.dao;

/**
 * Bit tests on app flag ints. The meaning of each bit is not given here, so the names just echo
 * the masks.
 */
public class AppFlagUtils {
	public static boolean hasHighByteFlags(int appFlag) {
		return (appFlag & 0xFF00) != 0;
	}

	public static boolean hasFlag0x10(int appFlag) {
		return (appFlag & 0x10) != 0;
	}

	/**
	 * 0x10 overrides everything else. Within the high byte, 0x400 vetoes and 0x100 forces true;
	 * otherwise the result follows 0x4. For example, 0x104 gives true and 0x404 gives false.
	 */
	public static boolean needsAttention(int appFlags) {
		if (hasFlag0x10(appFlags))
			return false;

		if (hasHighByteFlags(appFlags)) {
			if ((appFlags & 0x400) != 0)
				return false;
			if ((appFlags & 0x100) != 0)
				return true;
		}
		return (appFlags & 0x4) != 0;
	}

	public static boolean hasLowByteFlags(int appFlag) {
		return (appFlag & 0xFF) != 0;
	}

	public static boolean hasFlag0x100(int appFlag) {
		return (appFlag & 0x100) != 0;
	}

	public static boolean hasFlag0x200(int appFlag) {
		return (appFlag & 0x200) != 0;
	}

	public static boolean hasFlag0x800(int appFlag) {
		return (appFlag & 0x800) != 0;
	}

	public static boolean hasFlag0x400(int appFlag) {
		return (appFlag & 0x400) != 0;
	}

	// sets 0x800 and clears 0x200 when selected, the other way round otherwise
	public static int selectFlag0x800(int appFlag, boolean selected) {
		return selected ? appFlag & ~0x200 | 0x800 : appFlag & ~0x800 | 0x200;
	}

	// clears 0x400 and sets 0x100
	public static int setFlag0x100(int appFlag) {
		return ((appFlag & 0x400) != 0 ? appFlag & ~0x400 : appFlag) | 0x100;
	}

	// sets 0x400, clears 0x100, and adds 0x200 when 0x4 is set
	public static int setFlag0x400(int appFlag) {
		int flags = (appFlag | 0x400) & ~0x100;
		return (flags & 0x4) != 0 ? flags | 0x200 : flags;
	}
}
