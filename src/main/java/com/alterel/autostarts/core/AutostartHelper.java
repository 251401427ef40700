/*
 * Converts between the broadcast actions an app listens for and two compact forms: a bitmask whose
 * bit i stands for AutostartDefine.broadcastActions[i], and a list of localized labels taken from
 * a resource table kept in the same order. Callers can store a receiver list as an int with
 * toBitmask and rebuild it with fromBitmask. hasMatchingAction checks a list against the boot
 * actions, and isEnabledState and isSupported answer component-state and feature-availability
 * checks. Every method is static and none keeps state.
 */
package com.alterel.autostarts.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.lite.R;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutostartHelper {

    /**
     * Walks each index of broadcastActions and adds the action whose bit is set; for example 5
     * (binary 101) yields actions 0 and 2. Returns null rather than an empty list when the mask is
     * 0.
     */
    public static List fromBitmask(int bitmask) {
        List<String> list = null;
        if (0 != bitmask) {
            list = new ArrayList<String>();
            int size = AutostartDefine.broadcastActions.length;
            for (int i = 0; i < size; ++ i) {
                if ((1 << i & bitmask) == (1 << i)) {
                    list.add(AutostartDefine.broadcastActions[i]);
                }
            }
        }
        return list;
    }

    /**
     * Inverse of fromBitmask: sets bit i for each broadcastActions[i] the list contains, so
     * entries not in broadcastActions are dropped, and a null or empty list gives 0.
     */
    public static int toBitmask(List receivers) {
        int bitmask = 0;
        if (null != receivers && receivers.size() > 0) {
            int size = AutostartDefine.broadcastActions.length;
            for (int i = 0; i < size; ++ i) {
                if (receivers.contains(AutostartDefine.broadcastActions[i])) {
                    bitmask |= 1 << i;
                }
            }
        }
        return bitmask;
    }

    public static List getActionLabels(Context context, List receivers) {
        if (context != null && receivers != null && receivers.size() > 0) {
            // Label resources are matched to actions by position, so this table must keep the same
            // order and length as broadcastActions.
            int[] labels = new int[] {
                    R.string.autostart_action_boot_completed,
                    R.string.autostart_action_connectivity_change,
                    R.string.autostart_action_media_eject,
                    R.string.autostart_action_media_mounted,
                    R.string.autostart_action_package_changed,
                    R.string.autostart_action_package_added,
                    R.string.autostart_action_package_removed,
                    R.string.autostart_action_package_replaced,
                    R.string.autostart_action_any_data_state,
                    R.string.autostart_action_new_outgoing_call,
                    R.string.autostart_action_phone_state,
                    R.string.autostart_action_user_present,
                    R.string.autostart_action_wifi_connect_state_change,
                    R.string.autostart_action_wifi_state_changed,
                    R.string.autostart_action_time_set,
                    R.string.autostart_action_bluetooth_state_changed,
                    R.string.autostart_action_action_power_connected,
                    R.string.autostart_action_action_power_disconnected,
                    R.string.autostart_action_sec_home_resume,
                    R.string.autostart_action_memo_verify_samsungaccount,
            };
            // If the table and the action array differ in length, no labels are produced and the
            // method falls through to return null, as it also does for a null context or an empty
            // receiver list.
            if (labels.length == AutostartDefine.broadcastActions.length) {
                List<String> list = new ArrayList<String>();
                if (null != receivers && receivers.size() > 0) {
                    int size = AutostartDefine.broadcastActions.length;
                    for (int i = 0; i < size; i++) {
                        if (receivers.contains(AutostartDefine.broadcastActions[i])) {
                            String label = context.getString(labels[i]);
                            // Actions whose label resolves to an empty string are left out, so the
                            // result can be shorter than the number of matched actions.
                            if (!TextUtils.isEmpty(label)) {
                                list.add(label);
                            }
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any receiver action equals a boot action, ignoring case; null or
     * empty inputs on either side give false.
     */
    public static boolean hasMatchingAction(List receivers) {
        if (null != receivers && !receivers.isEmpty()) {
            List actions = AutostartDefine.getBootActions();
            if (actions != null && !actions.isEmpty()) {
                for (Iterator i = receivers.iterator(); i.hasNext();) {
                    String action = (String) i.next();
                    for (Iterator j = actions.iterator(); j.hasNext();) {
                        if (((String) j.next()).equalsIgnoreCase(action)) {
                            return true;
                        }
                    }

                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    public static boolean isEnabledState(int compoenntSetting) {
        boolean is_enabled = false;

        // Only ENABLED and DEFAULT count as enabled, so every disabled state and any unknown value
        // give false.
        switch (compoenntSetting) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                is_enabled = true;
                break;
        }

        return is_enabled;
    }

    static public boolean isSupported() {
        // Both conditions must hold; the root check is only reached when the build check passes.
        return CmDumpConfig.isCnBuild() && RootManager.getInstance().isSupported();
    }

}
