/*
 * Draws the auto-start check row in the status list and sends the user to the auto-start manager.
 * bindView stores the item as an AutoStartStatusItem, fills the icon, title and optional content,
 * and hides the expand area and the optimizing indicator. For state 1 it shows the status label;
 * otherwise it shows the warning icon and a Boost button. A click on the content row or on that
 * button stops this type's scan, opens AutostartManagerActivity, appends the optimizing marker to
 * the fragment and reports status 2. attachItem binds through the base class and then passes the
 * same item to a CheckDialogManager.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;
import com.ixvatra.security.MoSecurityApplication;

public class ForbidAutoStartCheckItemView extends AbsCheckItemView {
    /**
     * This instance is used only by attachItem, which refreshes it with each attached item.
     */
    private CheckDialogManager statsReporter = new CheckDialogManager();
    /**
     * Set by bindView; onClick skips all work while this or its fragment is null.
     */
    private AutoStartStatusItem item;
    private Button optimizeButton;

    @Override
    View createView() {
        return LayoutInflater.from(MoSecurityApplication.getInstance())
                .inflate(R.layout.gamebox_status_check_list_item, null);
    }

    @Override
    void bindView(CheckItemInfo item) {
        // The cast fails for any other CheckItemInfo subtype. Title, content and state below are
        // still read from the parameter.
        this.item = (AutoStartStatusItem) item;
        itemView.findViewById(R.id.gamebox_check_item_content_layout).setOnClickListener(this);

        ImageView icoView = (ImageView) itemView.findViewById(R.id.gamebox_check_item_icon);
        icoView.setBackgroundResource(R.drawable.gamebox_forbit_auto_start);

        ImageView warnIco = (ImageView) itemView.findViewById(R.id.ico_item_warn);
        TextView titleView = (TextView) itemView.findViewById(R.id.gamebox_check_item_title);

        // An empty title leaves the title view as inflated. An empty content never hides the
        // content view; it keeps whatever visibility the layout or an earlier bind gave it.
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(Html.fromHtml(item.title));
        }

        if (!TextUtils.isEmpty(item.content)) {
            TextView contentView = (TextView) itemView.findViewById(R.id.gamebox_check_item_content);
            contentView.setText(Html.fromHtml(item.content));
            contentView.setVisibility(View.VISIBLE);
        }

        LinearLayout expandLayout = (LinearLayout) itemView.findViewById(R.id.expand_layout);
        expandLayout.setVisibility(View.GONE);

        // The listener is set again on each bind; it always points at this view.
        optimizeButton = (Button) itemView.findViewById(R.id.optimize_button);
        optimizeButton.setOnClickListener(this);
        View checkBoxLayout = itemView.findViewById(R.id.checkbox_layout);
        checkBoxLayout.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.gamebox_check_item_optimizing).setVisibility(View.GONE);

        TextView statusView = (TextView) itemView.findViewById(R.id.gamebox_check_item_status);
        // State 1 shows the status label only; any other state shows the warning icon and the
        // Boost button.
        if (1 == item.state) {
            warnIco.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            optimizeButton.setVisibility(View.GONE);
        } else {
            warnIco.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            optimizeButton.setText(R.string.gamebox_check_bottom_boost);
            optimizeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatusChanged(int status) { }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The content row and the Boost button lead to the same action.
            case R.id.gamebox_check_item_content_layout:
            case R.id.optimize_button: {
                if (item != null && item.fragment != null) {
                    GameBoxActivity activity = (GameBoxActivity) item.fragment.getActivity();
                    // Stops this type's scan with argument 2, the same value the CPU dialog's
                    // optimize button uses, before the other screen opens.
                    activity.getScannerManager().stopByType(item.type, 2);
                    // The value 6 is passed to buildIntent as the launch source.
                    Intent intent = AutostartManagerActivity.buildIntent(activity, 6);
                    activity.startActivity(intent);
                    // appendText skips a marker that is already present, so repeated clicks record
                    // it only once.
                    item.fragment.appendText(GameBoxCheckStatusFragment.optimizingStatusText);
                    GameReport.reportStatus((byte) 2, GameBoxCheckStatusFragment.statusTextF);
                }
                break;
            }
        }
    }

    @Override
    public void attachItem(CheckItemInfo info) {
        // Binds the view first and then gives the same info to statsReporter.
        bind(info);
        statsReporter.refreshDialog(info);
    }
}
