/*
 * Holds one process row's root view, icon, check box and the name, status and size text views,
 * together with the adapter that owns it.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ProcessViewHolder {
    final ProcessListAdapter owner;
    View rootView;
    ImageView icon;
    CheckBox checkBox;
    TextView nameText;
    TextView statusText;
    TextView sizeText;

    ProcessViewHolder(ProcessListAdapter owner) {
        this.owner = owner;
    }
}
