/*
 * ResultProvider over a settable list: getItems returns null until setItems is called, then that
 * same list, and the data type starts as UNKNOWN.
 */
package com.alterel.junk.engine;

import java.util.List;

public class ListResultHolder implements ResultProvider {
    IJunkRequest.EM_JUNK_DATA_TYPE dataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
    List items = null;
    int count = 0;

    @Override // com.alterel.junk.engine.ResultProvider
    public List getItems() {
        return this.items;
    }

    public void setDataType(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        this.dataType = type;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
