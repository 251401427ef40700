/*
 * Marker interface with no members; implementing it only tags a type.
 */
package com.alterel.ui.app;

public interface ItemMarker {
}
