/*
 * Keeps the battery check item in step with results that arrive as a Bundle. A status change or
 * result for this item's type goes to the bound item view. A result is first copied into the
 * power-switch, state, action and text fields, then the view is rebound from those fields, and
 * then the fragment may be asked to dispatch this item's action. Events for any other type are
 * ignored.
 */
package com.alterel.ui.game.checkstatus;

import android.content.res.Resources;
import android.os.Bundle;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Check item for the battery status.
 */
public class BatteryCheckItem extends CheckItemInfo {
    /**
     * Power switch read from the bundle. Only 1 selects the abnormal texts, and -1 collapses the
     * fragment and suppresses the battery report in CheckDialogManager.
     */
    protected int powerSwitch;
    protected boolean inGroup;
    protected int curAction;

    @Override
    public void onStatusChanged(int type) {
        if(type == this.type){
            AbsCheckItemView itemView = super.getItemView();
            if(itemView != null){
                itemView.onStatusChanged(type);
            }
        }
    }

    @Override
    public void onItemResult(int type, Bundle bundle){
        if(type == this.type) {
            // If no item view is bound yet, the whole bundle is dropped and no field changes.
            AbsCheckItemView itemView = super.getItemView();
            if(itemView != null){
                // Fields must be loaded before attachItem rebinds the view from them.
                loadFromBundle(bundle);
                itemView.attachItem(this);
                resumeFromBundle(bundle);
            }
        }
    }
    
    private void resumeFromBundle(Bundle bundle) {
        // The dispatch is skipped when base_from is 2 or the fragment's scan has not finished;
        // otherwise the action is dispatched with the first item count and the list is refreshed.
        if(2 == bundle.getInt("base_from") || !fragment.isScanFinished()) return ;
        fragment.dispatchItemAction(this, fragment.getFirstItemCount());
        fragment.refreshItems();
    }

    private void loadFromBundle(Bundle bundle) {
        powerSwitch = bundle.getInt("bundle_power_switch");
        // -1: power switch state unknown
        boolean expanded = -1 != powerSwitch;
        fragment.setExpanded(expanded);
        state = bundle.getInt("base_state");
        inGroup = bundle.getBoolean("is_ingroe");
        curAction = bundle.getInt("cur_action");
        Resources resources = MoSecurityApplication.getInstance().getResources();
        if(1 == powerSwitch){
            title = resources.getString(R.string.gamebox_battery_switch_title_abnormal_r1);
            content = resources.getString(R.string.gamebox_battery_switch_content_need_optimize_r1);
        } else {
            title = resources.getString(R.string.gamebox_battery_switch_title_normal_r1);
            content = resources.getString(R.string.gamebox_battery_switch_content_optimized_r1);
        }
        if (2 == curAction && powerSwitch == 0) {
            fragment.appendText(GameBoxCheckStatusFragment.unknownStatusText);
        }
    }

    public int getPowerSwitch() {
        return powerSwitch;
    }
}
