/*
 * Contract for a source that exposes a list of items together with a count.
 */
package com.alterel.dao;

import java.util.List;

public interface CountableList {
	List items();

	int count();
}
