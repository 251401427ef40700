/*
 * Result holder for one query item, with a numeric code, text and an extra payload. clone is
 * shallow, so extra stays shared.
 */
package com.alterel.cleancloud.core.simplequery;

public class QueryItemState implements Cloneable {
    public int code = 0;
    public Object extra = null;
    public String text = "";

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
