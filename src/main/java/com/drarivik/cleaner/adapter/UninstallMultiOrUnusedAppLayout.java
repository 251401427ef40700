/*
 * A list card that summarizes a group of app items, as either the multi card (cardType 0) or the
 * unused card (cardType 1). Each bind method shows up to three app icons, a count title and a size
 * description. It also wires the card body, the open button and the close icon to listeners. The
 * close icon toggles a popup that is built lazily; its ignore entry, handled by
 * IgnoreClickListener, reads popupWindow and cardType from this object to dismiss the menu and
 * hide the card.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.ui.app.UninstallMultiAppActivity;
import com.alterel.ui.app.cache.UiUtils;
import com.alterel.ui.widget.CmPopupWindow;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UninstallMultiOrUnusedAppLayout extends LinearLayout {

    private Context context;
    /**
     * Shared with IgnoreClickListener, which dismisses the popup and resets this field to null. A
     * null value means the next toggle builds a new popup.
     */
    PopupWindow popupWindow = null;
    /**
     * Set to 0 by bindMultiCard and 1 by bindUnusedCard. It decides which not-show preference the
     * ignore action writes.
     */
    int cardType;

    public UninstallMultiOrUnusedAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCardViews(this.context);
        setBackgroundResource(R.drawable.list_group_selector_lrtb);
        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public UninstallMultiOrUnusedAppLayout(Context context) {
        this(context, null);

    }

    public void initCardViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_uninstall_multi_browser_listadapter, this, true);
        cardHolder = new CardViewHolder();
        cardHolder.titleView = (TextView) this.findViewById(R.id.title);
        cardHolder.descView = (TextView) this.findViewById(R.id.desc);
        cardHolder.openButton = (Button) this.findViewById(R.id.to_multi_browser);
        cardHolder.iconView = (ImageView) this.findViewById(R.id.btn_close);
    }

    private CardViewHolder cardHolder;

    public void bindMultiCard(ArrayList<UninstallMultiItem> items) {
        cardType = 0;
        final int count = items.size();
        // Fills the icon slots app_0 to app_2. With five items only the first three icons show;
        // with one item, slots 1 and 2 become INVISIBLE but keep their space.
        for (int i = 0; i < 3; i++) {
            // Each id is looked up by name, so the inflated layout must define app_0, app_1 and
            // app_2.
            int id = context.getResources().getIdentifier("app_" + i, "id", getContext().getPackageName());
            ImageView imageView = (ImageView) findViewById(id);
            if (i < count) {
                UiUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
                BitmapLoader.getInstance().display(imageView, items.get(i).getPackName(), BitmapLoader.TaskType.INSTALLED_APK);
            } else {
                UiUtils.setVisibilityIfChanged(imageView, View.INVISIBLE);
            }
        }
        final long total = sumSize(items);
        cardHolder.titleView.setText(context.getString(R.string.uninstall_multi_card_title, count));
        long uniqueTypeSize = 0;
        // An empty list leaves uniqueTypeSize at 0, so the description shows the formatted total,
        // which is also 0.
        if (count > 0) {
            uniqueTypeSize = sumUniqueTypeSize(items);
        }
        // The shown size is the total minus one size per type, which is the sum of the remaining
        // items of each type. Example: types A, A, B with sizes 10, 20, 5 give a total of 35 and a
        // unique size of 25, so 10 is shown.
        cardHolder.descView.setText(Html.fromHtml(context.getString(R.string.uninstall_multi_card_desc, CommonUtils.formatSize(subtract(total, uniqueTypeSize)))));
        // Listeners are replaced on every bind so that they hold the current item list.
        cardHolder.openButton.setOnClickListener(new UninstallMultiAppClickListener(this, items));
        setOnClickListener(new UninstallUnusedAppClickListener(this, items));
        cardHolder.iconView.setOnClickListener(new CloseButtonClickListener(this));
    }

    // 从列表末尾开始，每种类型只计算一次大小
    private long sumUniqueTypeSize(ArrayList<UninstallMultiItem> items) {
        long total = 0;
        if (!items.isEmpty()) {
            // Types are compared with the equals and hashCode of whatever getType returns.
            Set<Object> set = new HashSet<Object>();
            // Walking backwards means the last item of each type is the one counted. In A(10),
            // A(20), B(5), the A of size 20 is kept.
            for (int i = items.size() - 1; i >= 0; --i) {
                final UninstallMultiItem item = items.get(i);
                if (!set.contains(item.getType())) {
                    total += item.getSortAbleSize();
                    set.add(item.getType());
                }
            }
        }
        return total;
    }

    public void bindUnusedCard(ArrayList<UninstallMultiItem> items) {
        cardType = 1;
        final int count = items.size();
        for (int i = 0; i < 3; i++) {
            int id = context.getResources().getIdentifier("app_" + i, "id", getContext().getPackageName());
            ImageView imageView = (ImageView) findViewById(id);
            if (i < count) {
                UiUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
                BitmapLoader.getInstance().display(imageView, items.get(i).getPackName(), BitmapLoader.TaskType.INSTALLED_APK);
            } else {
                UiUtils.setVisibilityIfChanged(imageView, View.INVISIBLE);
            }
        }
        // Unlike the multi card, this card shows the full sum of all item sizes.
        final long total = sumSize(items);
        cardHolder.titleView.setText(context.getString(R.string.uninstall_unused_card_title, count));
        cardHolder.descView.setText(Html.fromHtml(context.getString(R.string.uninstall_unused_card_desc, CommonUtils.formatSize(total))));
        cardHolder.openButton.setOnClickListener(new MultiAppOpenClickListener(this, items));
        setOnClickListener(new UnusedAppOpenClickListener(this, items));
        cardHolder.iconView.setOnClickListener(new UnusedCloseButtonClickListener(this));
    }

    /**
     * Starts the app list screen with the items, the given source card type and the fixed value 2.
     */
    void openAppList(ArrayList<UninstallMultiItem> items, int fromCardType) {
        UninstallMultiAppActivity.start(context, items, fromCardType, 2);
    }

    private long sumSize(List<UninstallMultiItem> items) {
        long total = 0;
        for (UninstallMultiItem item : items) {
            total += item.getSortAbleSize();
        }
        return total;
    }

    private long subtract(long total, long uniqueTypeSize) {
        return total - uniqueTypeSize;
    }

    /**
     * Builds the popup on first use, then shows it, or hides it if it is already showing.
     */
    public void togglePopup(View anchor) {
        if (popupWindow == null) {
            popupWindow = createPopup();
        }
        showPopup(anchor);
    }

    public void showPopup(View anchor) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Drops down below the anchor, shifted 32 dp left and 1 dp down, with both offsets
                // converted to pixels for the device density.
                popupWindow.showAsDropDown(anchor, CommonUtils.dipToPx(context, -32.0F), CommonUtils.dipToPx(context, 1.0F));
            }
        }
    }

    /**
     * Inflates the menu with no parent, picks its background from the application's checkSmartBar
     * result, and hooks the ignore entry to IgnoreClickListener.
     */
    public CmPopupWindow createPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.menu_few_app_recommend_menu_layout, null);
        if (MoSecurityApplication.getInstance().checkSmartBar()) {
            layout.setBackgroundResource(R.drawable.shape_round_corner);
        } else {
            layout.setBackgroundResource(R.drawable.menuicon_bkg);
        }
        layout.findViewById(R.id.ignore).setOnClickListener(new IgnoreClickListener(this));
        PopupWindow initPopup = new CmPopupWindow(layout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                true);
        return (CmPopupWindow) initPopup;
    }
}
