/*
 * Per-type slot for a request and the item list merged for it.
 */
package com.alterel.junk.engine;

import java.util.ArrayList;

public class TypeResult {
    public ArrayList items;
    public IJunkRequest request;
}
