/*
 * Decides whether private data may be reported and gives the answer through a ControllerListener.
 * request only queues a type-2 ControllerMessage; ControllerMessageHandler later calls
 * checkReportPermission. That method reads a time-flag config from AppSettings. Inside a random
 * window after the stored time, it reuses the stored flag. Once the window has passed, or when no
 * flag is stored, it asks the server if the network is up and saves the answer with the current
 * time.
 */
package com.alterel.kinfocreporter;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.common.CloudUrlBuilder;
import com.alterel.common.CommonUtils;
import com.alterel.common.HttpFetcher;
import com.alterel.kinfoc.base.ControllerListener;
import com.alterel.kinfoc.base.ControllerMessage;
import com.alterel.kinfoc.base.InfocServerControllerBase;
import com.alterel.kinfoc.base.MessageQueueBuilder;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.util.NetworkUtil;

public class PrivateDataReportController extends InfocServerControllerBase{
    private final String controllerPath = "/controller/controller.php";
    private final String configTag = "dpr_con";
    private static PrivateDataReportController instance = null;

    public PrivateDataReportController() {
        messageQueue = new MessageQueueBuilder()
        .setTimeout(17000)
        .setHandler(new ControllerMessageHandler(this))
        .build();
    }

    // Random interval of 3 to 5 hours, in milliseconds
    private long getTimeWindow() {
        // A new window is drawn on every check, so an age between the two bounds may trigger a
        // refresh on one call and not on the next.
        return CommonUtils.randomInt(10800, 18000) * 1000L;
    }

    @Override
    public void request(ControllerListener listener) {
        if (listener != null) {
            ControllerMessage msg = new ControllerMessage(this, 2, listener);
            messageQueue.sendMessage(msg);
        }
    }

    final void checkReportPermission(ControllerListener listener) {
        if (listener != null) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            String config = AppSettings.getInstance(context).getPrivateDataConfig();
            // For example, 12345-1 gives time 12345 and flag 1, while 12345 alone has one field,
            // so isDefault is true. If the first field is not a number, the listener gets false
            // and nothing is stored.
            String[] field = config.split("-");
            boolean isDefault = (field.length < 2) ? true : false;
            long time = 0;
            try {
                time = Long.parseLong(field[0], 10);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onResult(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA, false, null);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Take a stored time T. At T plus 2 hours (7200000 ms) the age is below the smallest
            // window of 10800000 ms, so the stored flag is used. At T plus 6 hours the age exceeds
            // the largest window of 18000000 ms, so the server is asked. Without network, the else
            // branch runs even after the window has passed.
            if ((currentTime - time > getTimeWindow() || isDefault)
                    && NetworkUtil.isNetworkAvailable(context)
                    ){
                String url = buildControllerUrl(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA);
                byte[] buffer = null;
                try {
                    // When shouldShowAccessNetDialog returns false, the answer is false and the
                    // config is left as it was.
                    if (!FirstAccessNetDialogActivity.shouldShowAccessNetDialog(MoSecurityApplication.getInstance().getApplicationContext())) {
                        listener.onResult(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA, false, null);
                        return;
                    }
                    buffer = HttpFetcher.download(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean responseFail = true;
                String response = null;
                // A thrown download and an empty body both count as a failed response.
                if ((buffer != null) && ((buffer.length) > 0)) {
                    response = new String(buffer);
                    responseFail = false;                    
                }
                // Only a body exactly equal to dpr_con turns reporting off, with flag 0. Any other
                // body, or a failure, turns it on with flag 1. Both are stamped with the current
                // time.
                if (responseFail || !(response.equals(configTag))) {
                    AppSettings.getInstance(context).setPrivateDataConfig(currentTime, "1");
                    listener.onResult(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA, true, null);
                } else {
                    AppSettings.getInstance(context).setPrivateDataConfig(currentTime, "0");
                    listener.onResult(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA, false, null);
                }                
            } else { // 在default的timewindow里
                if (isDefault) {
                    listener.onResult(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA, true, null);
                    AppSettings.getInstance(context).setPrivateDataConfig(currentTime, "1");
                } else {
                    boolean shouldReport = field[1].equalsIgnoreCase("1");
                    listener.onResult(InfocServerControllerBase.CONTROLLERTYPE.REP_PRIVATE_DATA, shouldReport, null);
                }                                
            }
        }
    } 

    
    /**
     * Returns null when no server URL is set. Otherwise it returns the base URL plus the
     * controller path, with the recommend parameters added for REP_PRIVATE_DATA.
     */
    private String buildControllerUrl(InfocServerControllerBase.CONTROLLERTYPE type) {
        String url = null;
        String baseUrl = UpdateConfig.getInstance().getServerUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + controllerPath;
            switch (type) {
            case REP_PRIVATE_DATA:
                url += CloudUrlBuilder.recommendParams();
                break;
            }
        }
        return url;
    }
}
