/*
 * Feeds a grid of TaskModel entries plus one trailing "add" cell, so getCount is always one more
 * than the number of items. setItems copies entries into a list the adapter owns; moveItem and
 * removeItem reorder or drop entries in place, and saveItems passes the current order to
 * GameBoxManager. Each game cell carries its TaskModel as the view tag and shares one touch
 * listener, while the add cell has a null tag. Bitmaps can be recycled directly, or through a task
 * posted to BackgroundThread.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.watcher.BackgroundThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GameBoxAdapter extends BaseAdapter {

    private Context context = null;
    private List   items = new ArrayList();
    HashMap        cache = new HashMap();
    /**
     * A single listener instance, built with this adapter, is shared by every game cell.
     */
    View.OnTouchListener  touchListener =  new GameItemTouchListener(this);
    
    public GameBoxAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items){
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the grid. A null or empty input leaves only the add cell.
        if(null != this.items){
            this.items.clear();
        }else{
            this.items = new ArrayList();
        }
        if(null != items && !items.isEmpty()){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
    
    public boolean removeItem(int index) {
        boolean succ = false;
        // An index past the end returns false and changes nothing; otherwise the entry is removed
        // and observers are notified.
        if (items != null && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
            succ = true;
        }
        return succ;
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        // The count starts at 1 for the add cell. For example, 3 games give 4 cells: positions 0–2
        // are games and position 3 is the add cell.
        int count = 1 ;
        if(null != items){
            count  += items.size();
        }
        return count;
    }
    
    /** 最后一项为“添加”按钮 */
    public boolean isAddItem(int position) {
        return getCount() - 1 == position;
    }
    
    public void moveItem(int from, int to) {
        // Both indices must fall inside the current list. For example, with [A,B,C], moving from 0
        // to 2 removes A to leave [B,C], then inserts A at 2 to give [B,C,A]. This method does not
        // notify observers.
        if (items == null || items.size() <= to || items.size() <= from) {
            return;
        }
        items.add(to, items.remove(from));
    }

    public void saveItems() {
        // Stores the list in its current order, including any changes made with moveItem.
        GameBoxManager.getInstance().saveSortedPackages(items);
    }

    public List getItems() {
        return items;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    public TaskModel getItemAt(int position) {
        // Out-of-range positions return null, and so does the add cell's position.
        return (items != null && position < items.size() && position>= 0 ? (TaskModel)items.get(position) : null);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // A new view is inflated for every position and convertView is ignored, so no holder or
        // state carries over between cells.
        result  = LayoutInflater.from(context).inflate(R.layout.gamebox_grid_item, parent,false);
        GameBoxViewHolder holder = new GameBoxViewHolder();
        holder.itemView = result.findViewById(R.id.gamebox_item_lay);
        holder.iconView= (ImageView)result.findViewById(R.id.gamebox_item_icon);
        holder.newIconView = (ImageView)result.findViewById(R.id.gamebox_item_icon_new);
        holder.titleView =(TextView)result.findViewById(R.id.gamebox_item_label) ;
        holder.checkIconView =(ImageView)result.findViewById(R.id.gamebox_item_icon_push) ;
        
        if (isAddItem(position)) {
            holder.iconView.setImageResource(R.drawable.gamebox_add_more_selector);
            holder.titleView.setText(R.string.gamebox_add_btn_text);
            // The add cell gets a null tag and no touch listener, which is how it differs from
            // game cells.
            result.setTag(null);
        } else if (null != items && items.size() > position) {
            final TaskModel task = (TaskModel)items.get(position);
            result.setTag(task);
            if(null != task){
                if(!TextUtils.isEmpty(task.getLabel())){
                    // 加载一个app logo ，使用图片异步加载工具
                    BitmapLoader.getInstance().display(holder.iconView, 
                            task.getLabel(), BitmapLoader.TaskType.INSTALLED_APK);
                }
                holder.titleView.setText(task.getDescription());
                // A state of exactly 4 shows the newIconView badge; any other state hides it.
                if(task.getState() == 4) {
                    holder.newIconView.setVisibility(View.VISIBLE);
                }else{
                    holder.newIconView.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnTouchListener(touchListener);
        }
        return result;
    }

    protected void recycleInBackground(){
        try{
            // Any exception thrown while posting the task is caught and dropped.
            BackgroundThread.getHandler().post(new MapClearTask(this));
        }catch(Exception e){
        }
    }
    
    void recycleBitmaps(Collection bit){
        // Null or empty collections do nothing. Null entries and bitmaps that are already recycled
        // are skipped, so each bitmap is recycled at most once.
        if(null == bit || bit.isEmpty()){
            return;
        }
        Iterator it = bit.iterator();
        while(it.hasNext()){
            Bitmap tmp = (Bitmap)it.next();
            if(null != tmp && !tmp.isRecycled()){
                tmp.recycle();
            }
        }
    }
}
