/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.drarivik.cleaner.adapter;

public interface ItemMarker {
	
}
