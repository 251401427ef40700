/*
 * Receives handling progress: per item, per object with a result, and per type once a stage such
 * as FREQSTART or CPU ends.
 */
package com.alterel.process.abnormaldetection;

public interface HandleCallback {
    void onItemHandled(final Object itemObj);

    void onObjectResult(final Object obj, final AbnormalDetectionUtils.HandleHelper.Result result);

    void onTypeResult(final AbnormalDetectionUtils.HandleHelper.Type type,
                      final AbnormalDetectionUtils.HandleHelper.Result result);
}
