package com.alterel.ui.space.item;

import java.util.LinkedHashMap;

/**
 * The order of the space cards follows the storage category that SpaceCategoryCalculator picks
 * (1 to 4) from the same size map: the card of the fullest storage area comes first.
 */
public class CardOrderHelper {
	public static int getOrderType(LinkedHashMap<Integer, SpaceSizeInfo> data, boolean forceRefresh) {
		return SpaceCategoryCalculator.getSpaceCategory(data, forceRefresh);
	}
}
