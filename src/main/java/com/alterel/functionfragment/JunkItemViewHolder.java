/*
 * Plain holder for one junk list row's title, summary, icon, arrow and loading views, tied to its
 * fragment.
 */
package com.alterel.functionfragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.ui.widget.ColorPointMoveLoadingView;

class JunkItemViewHolder {
    public TextView title;
    public TextView summary;
    public ImageView icon;
    public ImageView arrow;
    public ColorPointMoveLoadingView loadingView;
    final JunkStandardFragment fragment;

    JunkItemViewHolder(final JunkStandardFragment outer) {
        this.fragment = outer;
    }
}
