/*
 * Holds one row of a launcher's favorites table as loadFavorites reads it: position, span, type,
 * intent and icon data. toString leaves out the three icon fields.
 */
package com.alterel.common;

public class FavoriteItem {
	public String title;
	public String intent;
	public int screen;
	public int cellX;
	public int cellY;
	public int container;
	public int itemType;
	public int spanX;
	public int spanY;
	public byte[] icon;
	public String iconPackage;
	public String iconResource;
	public FavoriteItem () {
	}
	@Override
	public String toString(){
		return "title="+title+", screen="+screen+", cellX="+cellX+", cellY="+cellY+
				", container="+container+", itemType="+itemType+", spanX="+spanX+", spanY="+spanY+
				", intent="+intent;
	}
}
