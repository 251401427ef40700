/*
 * Backs the game grid: each game entry fills one cell, and one more cell at the end is an "add
 * game" button. getView binds a cell from a recycled or newly inflated view, keeping child views
 * in an ItemViewHolder kept in the view's tag. Each game cell's action icon gets a
 * GameGridClickListener bound to that entry. One popup window is built once in the constructor and
 * shared by all cells. showPopupWindow toggles that popup, relabels its first button from the game
 * boost setting and places it below the tapped view, shifted up when there is too little room
 * beneath.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.functionactivity.GameManagerActivity;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.util.DensityUtil;
import com.alterel.util.ScreenMetrics;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class GameGridAdapter extends  BaseAdapter
{
    Context context;
    private List  items;
    /**
     * Stays null unless the context is a GameManagerActivity; showPopupWindow passes it to
     * CommonUtils.dip2px.
     */
    GameManagerActivity activity;
    
    /**
     * A single popup serves every cell; only its anchor changes between taps.
     */
    PopupWindow  popupWindow = null;
    private View popupView = null;
        
    TaskModel gameItem = null;     // 保存当前View保持的数据
    private int itemWidth;         // 初始化时候的View的 宽度、高度
    private int itemHeight;

    /**
     * Static bridge so the helper listener classes can open the popup through this adapter.
     */
    static void showPopupWindowOf(GameGridAdapter adapter, PopupWindow window, View view) {
        adapter.showPopupWindow(window, view);
    }
    
    public GameGridAdapter (Context context , List items) {
        this.context = context;
                        
        // Example: a 1080px screen where dp2px(50) is 150 gives (1080 - 150) / 3 = 310; height is
        // then 310 * 5 / 4 = 387 by integer division, minus dp2px(13) = 39, giving 348.
        itemWidth = (ScreenMetrics.getScreenWidth() - DensityUtil.dp2px(50)) / 3;  // 图标宽度 +  边界值
        itemHeight = itemWidth * 5/4 - DensityUtil.dp2px(13) ;
        
        if (context != null && (context instanceof GameManagerActivity)) {
            activity = (GameManagerActivity)context;
        }
        
        this.items = items;
        // initPopup reads this.context, so it must come after the context is assigned.
        initPopup();
    }
        
    @Override
    public int getCount() {
        // There is always one cell more than the entries for the add cell; a null list yields just
        // that cell.
        return (items == null) ? (1) : (items.size() + 1);       
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // The add cell's position is past the list end, so it returns null.
        if (items != null && position < items.size()) {
            object = items.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 外面总的Adapter进行绑定，在这里进行View内容填充
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        final View view;
        if (convertView != null) {
            view = convertView;
            // A recycled view may come from either kind of cell, so both branches below reset
            // every property the other branch sets.
            holder = (ItemViewHolder)view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_game_grid_item, null);
            
            holder = new ItemViewHolder();
            
            holder.container = (RelativeLayout)view.findViewById(R.id.grid_root);
             holder.dividerView = view.findViewById(R.id.appGameIconLayout);
             holder.icon = (ImageView)view.findViewById(R.id.gameIconView);
             holder.title = (TextView)view.findViewById(R.id.gameTitleTv);
             holder.actionIcon = (ImageView)view.findViewById(R.id.gameMoreBtn);
             holder.badgeIcon = (ImageView)view.findViewById(R.id.gameBoostedIconView);
            
            view.setTag(holder);
            // Posted so the expand runs after getView returns, once the row can have been laid
            // out.
            view.post(new ExpandTouchAreaRunnable(this , holder.actionIcon));
        }
        // The last position is the add cell: with 5 games getCount is 6, so position 5 shows the
        // add button.
        if (position == this.getCount() - 1) {
            holder.actionIcon.setVisibility(View.GONE);
            holder.actionIcon.setEnabled(false);
            holder.title.setText(R.string.gm_add_tips);
            
            holder.icon.setImageResource(R.drawable.add_game_icon);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.badgeIcon.setVisibility(View.INVISIBLE);
            
            GradientDrawable drawable = createIconBackground();
            holder.icon.setBackgroundDrawable(drawable);
            // add button bottom margin
            setItemBottomMargin(holder, 16);
        } else {

            // Game cells reset the 16dp margin a recycled add cell may carry.
            setItemBottomMargin(holder, 0);
            
            // 放置一个默认图标，对显示图标进行处理
            holder.icon.setImageResource(R.drawable.broken_file_icon);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.icon.setBackgroundDrawable(null);
            
            holder.actionIcon.setVisibility(View.VISIBLE);          // 设置点击更多按钮
            holder.actionIcon.setEnabled(true);
            
            // Guards against a list shorter than the count, for example after setItems without a
            // refresh.
            if (items != null && items.size() > position) {
                TaskModel gridItem = (TaskModel)items.get(position);      // 保存当前 view对应的游戏box里面真实存在的某一项数据
                if (gridItem == null) {
                    return null;
                }
                // The badge follows the entry's checked flag; INVISIBLE keeps its space so titles
                // stay aligned.
                if (gridItem.isChecked()) {
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.badgeIcon.setVisibility(View.INVISIBLE);
                }
                if (gridItem != null) {
                    BitmapLoader.getInstance().display(holder.icon, gridItem.getLabel(), TaskType.INSTALLED_APK);
                    
                }
                holder.title.setText(gridItem.getDescription());
                // A new listener on each bind keeps the icon tied to this entry even after the
                // view was recycled from another position.
                holder.actionIcon.setOnClickListener(new GameGridClickListener(this, gridItem));
            }
        }
        
        return view;
    }

    private void setItemBottomMargin(ItemViewHolder holder,  float margin) {
        // The container's parent in the item layout must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.container.getLayoutParams();
        layoutParams.bottomMargin = DensityUtil.dp2px(margin);
        holder.container.setLayoutParams(layoutParams);
    }

    private GradientDrawable createIconBackground()
    {
        GradientDrawable gradDrawable = new GradientDrawable();
        gradDrawable.setGradientType(GradientDrawable.RECTANGLE);
        // Translucent fill whose alpha byte is 0x29, drawn behind the add icon only.
        gradDrawable.setColor(0x29607d8b);
        gradDrawable.setCornerRadius(DensityUtil.dp2px(6));
        return gradDrawable;
    }
    
    public void refresh(boolean b){
        notifyDataSetChanged();
    }
    
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    /**
     * A second tap while the popup is showing only dismisses it. The popup's x offset is -67dp
     * with boost on and -81dp with it off. Its y offset is -10px when more than 85dp is free
     * below. Otherwise it shifts up by the shortfall: with 60px free and dip2px(85) = 255, it is
     * 60 - 255 - 10 = -205.
     */
    void showPopupWindow(PopupWindow popupWindow,final   View v) {            // 这里就是， 点击更多按钮出现的弹框列表
        int bottom = getBottomSpace(v);                               // 获取底部距离
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if(!AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostOn()){
                TextView tv = (TextView)popupView.findViewById(R.id.cancelBoostBtn);
                tv.setText(R.string.gm_unboost_remove);		
            }else{
                TextView tv = (TextView)popupView.findViewById(R.id.cancelBoostBtn);
                tv.setText(R.string.gm_cancel_boost);
            }
            // Applies the label change before the popup is shown.
            popupWindow.update();
            if(AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostOn()){
                popupWindow.showAsDropDown(v, -DensityUtil.dp2px(67), (bottom > CommonUtils.dip2px(activity, 85) ? 
                        -10 : bottom - CommonUtils.dip2px(activity, 85) - 10));                 // 显示的具体位置
            }else{
                 popupWindow.showAsDropDown(v, -DensityUtil.dp2px(81), (bottom > CommonUtils.dip2px(activity, 85) ? 
                         -10 : bottom - CommonUtils.dip2px(activity, 85) - 10));
            }
        }
        
    }

    /**
     * Pixels from the view's bottom edge to the bottom of the visible window frame; for example
     * 1800 - (1500 + 200) = 100. It goes negative when the view reaches below the frame.
     */
    private int getBottomSpace(View v) {
        Rect rect = new Rect();
        v.getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int position = location[1];
        int selfHeight = v.getHeight();
        return rect.bottom - (position + selfHeight);
    }
    
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.game_item_popup_view, null);
        // The last argument makes the popup focusable, so it takes key input while shown; outside
        // touches dismiss it, as set below.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);

        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Lets popupView hold focus in touch mode so PopupKeyListener receives key events.
        popupView.setFocusableInTouchMode(true);
        popupView.setOnTouchListener(new DismissPopupTouchListener(this));
        popupView.setOnKeyListener(new PopupKeyListener(this));
        popupWindow.update();
        
        // All three menu buttons get listeners that hold this adapter, so they act on whichever
        // entry it refers to.
        Button cancelBtn = (Button) popupView.findViewById(R.id.cancelBoostBtn);         
        cancelBtn.setOnClickListener(new ToggleItemClickListener(this));
        ((Button) popupView.findViewById(R.id.detailBtn)).setOnClickListener(
                new ItemActionClickListener(this));
        ((Button) popupView.findViewById(R.id.uninstallBtn)).setOnClickListener(
                new ItemDeleteClickListener(this));
    }
}
