/*
 * Groups the label, image and container views of one picture cell; it holds no logic.
 */
package com.alterel.functionactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PicViewHolder {
    TextView sizeLabel;
    View container = null;
    ImageView thumbnail = null;
    ImageView badge = null;
    ImageView checkIcon = null;
    View frame = null;
}
