/*
 * Relays scan-task messages to an AlarmReceiver. Message 5 carries one ItemResult, and its app
 * info is appended to the receiver's list only when it is not a user app. Message 6 tells the
 * receiver the scan is over. Both are handled while holding the list's lock.
 */
package com.drarivik.cleaner.receiver;

import com.alterel.scan3.ItemResult;
import com.alterel.scan3.ScanCallback;

class AlarmCallback implements ScanCallback {

    final AlarmReceiver receiver;

    AlarmCallback(AlarmReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        synchronized (receiver.appInfos) {
            switch (what) {
                // 扫描到一项结果
                case 5:
                    ItemResult item = ((ItemResult) obj);
                    if (item != null && !item.appInfo.isUserApp())
                        receiver.appInfos.add(item.appInfo);
                    break;
                // 扫描结束
                case 6:
                    receiver.onScanFinished();
                    break;
            }
        }
    }
}
