/*
 * Supplies the list of items a request produced.
 */
package com.alterel.junk.engine;

import java.util.List;

public interface ResultProvider {
    List getItems();
}
