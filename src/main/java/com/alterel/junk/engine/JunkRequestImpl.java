/*
 * Mutable IJunkRequest whose data type starts as UNKNOWN and whose listener stays null until set.
 */
package com.alterel.junk.engine;

public class JunkRequestImpl implements IJunkRequest {
    private IJunkRequest.EM_JUNK_DATA_TYPE dataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
    private BaseScanListener listener;

    @Override // com.alterel.junk.engine.IJunkRequest
    public IJunkRequest.EM_JUNK_DATA_TYPE getDataType() {
        return this.dataType;
    }

    @Override // com.alterel.junk.engine.IJunkRequest
    public ScanListener getListener() {
        return this.listener;
    }

    public void setDataType(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        this.dataType = type;
    }

    /**
     * Only a BaseScanListener can be set, though getListener returns it as a ScanListener.
     */
    public void setListener(BaseScanListener listener) {
        this.listener = listener;
    }
}
