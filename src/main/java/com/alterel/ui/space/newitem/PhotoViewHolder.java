/*
 * Holds the similar-photo view's root, three thumbnail slots and bottom area.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.ImageView;

class PhotoViewHolder {
    View root ;
    ImageView left ;
    ImageView middle;
    ImageView right;
    View bottom;
}
