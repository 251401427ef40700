/*
 * Toggles the details scroll view of the silent-uninstall apps dialog. The arrow icon is swapped
 * and the two divider lines in the dialog's start layout are shown or hidden along with it.
 */
package com.alterel.ui.app;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.alterel.lite.R;

class DetailsToggleListener implements View.OnClickListener {

    final SilenceUninstallAppsDlgView dialogView;
    final ScrollView detailsView;
    final ImageButton toggleButton;

    DetailsToggleListener(SilenceUninstallAppsDlgView dialogView, ScrollView detailsView,
                          ImageButton toggleButton) {
        this.dialogView = dialogView;
        this.detailsView = detailsView;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        // A visible view collapses to GONE with the down arrow. Any other state, including
        // INVISIBLE, expands with the up arrow.
        if (detailsView.getVisibility() == View.VISIBLE) {
            detailsView.setVisibility(View.GONE);
            toggleButton.setImageResource(R.drawable.view_down_icon);
            // The lines are looked up in startLayout on every click, so both ids must exist in
            // that layout.
            dialogView.startLayout.findViewById(R.id.up_line).setVisibility(View.GONE);
            dialogView.startLayout.findViewById(R.id.down_line).setVisibility(View.GONE);
        } else {
            detailsView.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.viewe_up_icon);
            dialogView.startLayout.findViewById(R.id.up_line).setVisibility(View.VISIBLE);
            dialogView.startLayout.findViewById(R.id.down_line).setVisibility(View.VISIBLE);
        }
    }
}
