/*
 * Caches a row's title, summary, icon, button and tag views for reuse.
 */
package com.alterel.ui.game;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GameAddViewHolder {
    TextView title;
    
    TextView summary;
    
    ImageView icon;
    
    Button button;
    
    TextView tag;
}
