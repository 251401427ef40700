/*
 * Feeds the intro activity's content strings to a list, one text row per entry. Position 2 is the
 * footer type and every other position is the normal type. Each type inflates its own layout and
 * keeps a holder with the text view in the view tag.
 */
package com.alterel.ui.game;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.lite.R;

class GameBoostIntroAdapter extends BaseAdapter {

    final GameBoostIntroActivity activity;

    GameBoostIntroAdapter(GameBoostIntroActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null content list counts as zero rows, and getItem then returns null.
        return null != activity.contentItems ? activity.contentItems.size() : 0;
    }

    public Object getItem(int position) {
        return null != activity.contentItems ? activity.contentItems.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        // Returns 1 only for position 2, so getViewTypeCount must stay at 2 to cover both values.
        return position != 2 ? 0 : 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GameBoostIntroViewHolder holder;
        if (null == convertView) {
            holder = new GameBoostIntroViewHolder(this);
            View v;
            // Position 2 uses the footer layout. Recycled views are matched by view type, so
            // each row keeps its own layout.
            if (position != 2) {
                v = activity.getLayoutInflater().inflate(R.layout.game_boost_intro_list_item, null);
            } else {
                v = activity.getLayoutInflater().inflate(R.layout.game_boost_intro_list_foot_item, null);
            }
            holder.textView = (TextView) v.findViewById(R.id.game_boost_intro_item_text);
            v.setTag(holder);
            convertView = v;
        } else {
            holder = (GameBoostIntroViewHolder) convertView.getTag();
        }

        // Text is set only for an entry that is in range and not empty.
        if (null != activity.contentItems && position < activity.contentItems.size()) {
            if (!TextUtils.isEmpty(activity.contentItems.get(position))) {
                holder.textView.setText(activity.contentItems.get(position));
            }
        }
        return convertView;
    }

}
