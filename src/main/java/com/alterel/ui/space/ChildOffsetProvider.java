/*
 * Supplies a vertical drawing offset for a child position. SimilarManagerMoveView asks for
 * position 0 on every draw.
 */
package com.alterel.ui.space;

public interface ChildOffsetProvider {
	float getChildOffset(int childPosition);
}
