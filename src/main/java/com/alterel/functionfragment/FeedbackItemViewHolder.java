/*
 * Plain field holder for the views of one feedback list row, with no behaviour or constructor of
 * its own.
 */
package com.alterel.functionfragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FeedbackItemViewHolder {
    ImageView icon;
    TextView summary;
    TextView title;
    TextView countText;
    TextView sizeText;
    CheckBox checkBox;
    View leftView;
    View rightView;
    RelativeLayout container;
    View contentView;
    View topDivider;
    View bottomDivider;
}
