/*
 * Lookup table mapping each STAT constant's ordinal to a fixed case number from 1 to 4. It is
 * filled once when the class loads, and any unset slot stays 0.
 */
package com.alterel.ui.widget;

// Maps BaseMainItemLayout.STAT constants to switch case numbers.
class StatSwitchMap {
	
	static final int[] $SwitchMap$com$alterel$ui$widget$BaseMainItemLayout$STAT = new int[BaseMainItemLayout.STAT.values().length];
	
	static {
		// Each entry has its own try, so a constant that cannot be resolved at run time skips only
		// its own entry.
		try {
			$SwitchMap$com$alterel$ui$widget$BaseMainItemLayout$STAT[BaseMainItemLayout.STAT.SCANNING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {  }
		try {
			$SwitchMap$com$alterel$ui$widget$BaseMainItemLayout$STAT[BaseMainItemLayout.STAT.CLEANING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {  }
		try {
			$SwitchMap$com$alterel$ui$widget$BaseMainItemLayout$STAT[BaseMainItemLayout.STAT.CLEANED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {  }
		try {
			$SwitchMap$com$alterel$ui$widget$BaseMainItemLayout$STAT[BaseMainItemLayout.STAT.SCAN_FINISH.ordinal()] = 4;
		} catch (NoSuchFieldError e) {  }
	}
	
}
