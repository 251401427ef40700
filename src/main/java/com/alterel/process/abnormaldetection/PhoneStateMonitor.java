/*
 * Registers call-state listeners with one or more telephony services and later unregisters them.
 * startListening builds a static map from service name to listener on first use, then calls listen
 * on each service's TelephonyManager. stopListening unregisters each listener with LISTEN_NONE and
 * drops the map, so the next start rebuilds it.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.ixvatra.security.MoSecurityApplication;

import util.collection.AppInfoMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PhoneStateMonitor {
    private static Map<String, AbnormalScenePhoneListener> listeners = null;

    public static void startListening() {
        Context context = MoSecurityApplication.getInstance();
        if (listeners == null) {
            // The map is built only on the first call or after stopListening; later calls reuse
            // the same listener objects.
            listeners = new AppInfoMap(6);
            for (String serviceName : collectPhoneServiceNames()) {
                if (!TextUtils.isEmpty(serviceName)) {
                    listeners.put(serviceName, new AbnormalScenePhoneListener());
                }
            }
        }
        // An empty map is dropped, so the next call runs discovery again.
        if (listeners.isEmpty()) {
            listeners = null;
            return;
        }
        for (String serviceName : listeners.keySet()) {
            // Each key is passed as a system service name; a null manager skips that key.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(serviceName);
            AbnormalScenePhoneListener listener = listeners.get(serviceName);
            if (telephony != null) {
                try {
                    // A SecurityException, for example when call-state access is not granted, is
                    // swallowed so the remaining services are still registered.
                    telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (SecurityException sex) {
                }
            }
        }
    }

    public static void stopListening() {
        Context context = MoSecurityApplication.getInstance();
        if (listeners != null) {
            for (String serviceName : listeners.keySet()) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(serviceName);
                AbnormalScenePhoneListener listener = listeners.get(serviceName);
                if (telephony != null) {
                    try {
                        telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
                    } catch (SecurityException sex) {
                    }
                }
            }
            // Clearing and nulling the map means a later startListening creates fresh listeners.
            listeners.clear();
            listeners = null;
        }
    }

    private static List<String> collectPhoneServiceNames() {
        List<String> list = new ArrayList<>(6);
        // Probes only phone1 and phone2. A name is kept when the service exists and converts to an
        // ITelephony interface, and any failure is printed and skipped.
        for (int i = 1; i < 3; i++) {
            try {
                String name = "phone" + i;
                IBinder binder = ServiceManager.getService(name);
                if (binder != null && ITelephony.Stub.asInterface(binder) != null) {
                    list.add(name);
                }
            } catch (Exception dex) {
                dex.printStackTrace();
            }
        }
        // Per-SIM phone services are only used on these models
        String model = SystemProperties.get("ro.product.model", "unknown");
        if ("GT-N7102".compareTo(model) != 0 && "GT-N7108".compareTo(model) != 0 && "GT-N719".compareTo(model) != 0) {
            list.clear();
        }
        // Falls back to the default phone service, so the returned list is never empty.
        if (list.isEmpty()) {
            list.add("phone");
        }
        return list;
    }
}
