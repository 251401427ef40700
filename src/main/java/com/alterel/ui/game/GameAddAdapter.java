/*
 * Backs a list of TaskModel rows, each showing an app icon loaded by label through BitmapLoader,
 * the description as its title, and either an "added" marker or an add button. Rows are recycled
 * through a view holder kept in each row's tag, and setItems swaps the list and refreshes the
 * view. Entries whose isEnabled is true show the marker with the button hidden and disabled. The
 * rest get an enabled button wired to a GameAddClickListener built from this adapter and that
 * task.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;

import java.util.List;

/**
 * 管理游戏列表-添加新游戏列表 Adapter
 */
public class GameAddAdapter extends BaseAdapter {
    private List items;
    Context context;
    int mode;
    boolean selectable = false;
    GameAddActivity activity;

    public GameAddAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // activity is set only when the context is a GameAddActivity; otherwise it stays null.
        if (context != null && context instanceof GameAddActivity) {
            this.activity = (GameAddActivity) context;
        }
    }
    /**
     * 设置模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return (items != null ? items.size() : 0);
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        // A null list or a position at or past the end yields null instead of throwing.
        return (items != null && position < items.size() ? items.get(position) : null);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameAddViewHolder holder;
        View result;
        // A new row is inflated once and its child views are cached in the holder; recycled rows
        // take that holder back from their tag.
        if (convertView == null) {
            holder = new GameAddViewHolder();
            result = LayoutInflater.from(context).inflate(R.layout.kn_game_boost_add_list_item, null);              
            holder.icon=(ImageView) result.findViewById(R.id.imageview_icon);
            holder.title=(TextView) result.findViewById(R.id.appTitle);
            holder.summary=(TextView) result.findViewById(R.id.appRameSize);
            holder.button=(Button) result.findViewById(R.id.addBtn);
            holder.tag=(TextView) result.findViewById(R.id.addedTv);              
            result.setTag(holder);
        } else {
            holder = (GameAddViewHolder) convertView.getTag();
            result = convertView;
        }
        if (items != null && position < items.size()) {
            final TaskModel task = (TaskModel)items.get(position);
            if(null == task){
                return null;
            }
            // The label is the key BitmapLoader uses to find the installed app's icon.
            if(!TextUtils.isEmpty(task.getLabel())){
                // 加载一个app logo
                BitmapLoader.getInstance().display(holder.icon, 
                        task.getLabel(), BitmapLoader.TaskType.INSTALLED_APK);
            }
            if(!TextUtils.isEmpty(task.getDescription())){
                // 加载一个app名称
                holder.title.setText(task.getDescription());
            }
            // summary 文本
            holder.summary.setVisibility(View.GONE);
            
            // Both branches set visibility and enabled state explicitly, because a recycled row
            // may come from an entry in the other state.
            if (task.isEnabled()) {
                // 已在游戏列表中，显示已添加标记
                holder.tag.setVisibility(View.VISIBLE);
                holder.button.setVisibility(View.GONE);
                holder.button.setEnabled(false);
            }else{
                holder.tag.setVisibility(View.GONE);
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setEnabled(true);
                // A new listener is attached on each bind and holds the current task, so a
                // recycled button acts on the entry it now shows.
                holder.button.setOnClickListener(new GameAddClickListener(this, task));
            }               
        }
        return result;
    }
    /**
     * 设置列表
     */
    public void setItems(List items) {
        // The list is kept by reference, and notifyDataSetChanged makes the list view call getView
        // again against it.
        this.items = items;
        notifyDataSetChanged();
    }
}
