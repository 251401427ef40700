/*
 * One app row in a multi-app list. bind shows an item's name, size and icon and attaches listeners
 * for that item. Clicking the checkbox flips the item's check flag and reports a selection change.
 * Clicking the row opens an uninstall dialog whose confirm button reports the item as removed.
 * Both reports go to the ItemOperListener set through setOnItemOperListener, and with none set the
 * row click does nothing. The selector methods toggle the row's highlight views.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.ui.app.cache.UiUtils;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

public class UninstallUserMultiAppItemLayout extends RelativeLayout {

    private Context context;


    /**
     * Package-private so the click and dialog listeners can read it; it may be null.
     */
    ItemOperListener listener;

    private ItemViewHolder viewHolder;
    /**
     * Keeps the last dialog shown; each call to showUninstallDialog replaces it.
     */
    private MyAlertDialog dialog;
    public UninstallUserMultiAppItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UninstallUserMultiAppItemLayout(Context context) {
        this(context, null);

    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.adapter_browser_useritem_layout, this);
        setBackgroundColor(getResources().getColor(R.color.lite_white));
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,  CommonUtils.dipToPx(this.context, 70.0F)));
        viewHolder = new ItemViewHolder();
        viewHolder.iconView = (ImageView) findViewById(R.id.browser_icon_imgid);
        viewHolder.nameView = (TextView) findViewById(R.id.name);
        viewHolder.sizeView = (TextView) findViewById(R.id.size);
        viewHolder.checkBox = (CheckBox) findViewById(R.id.image_app_item_check);
        viewHolder.selectorView = findViewById(R.id.selector);
        viewHolder.selectorFirst = findViewById(R.id.selector_first);
        viewHolder.selectorLast = findViewById(R.id.selector_last);
        // Both edge selectors start hidden; showFirstSelector and showUncheckedState are the
        // methods that reveal them.
        viewHolder.selectorLast.setVisibility(View.GONE);
        viewHolder.selectorFirst.setVisibility(GONE);
    }

    public void bind(UninstallMultiItem item) {
        // A null item returns early and leaves the previously bound text, icon and listeners in
        // place, so a recycled row would still act on its old item.
        if (item == null) {
            return;
        }

        long size = item.getSortAbleSize();
        UiUtils.setTextOrHide(viewHolder.nameView, item.getAppName());
        UiUtils.setTextOrHide(viewHolder.sizeView, CommonUtils.formatItemSize(size));
        BitmapLoader.getInstance().display(viewHolder.iconView, item.getPackName(), BitmapLoader.TaskType.INSTALLED_APK);
        // New listeners are created on each bind so that a reused row acts on the current item
        // rather than an earlier one.
        viewHolder.checkBox.setOnClickListener(new ItemCheckClickListener(this, item));
        viewHolder.checkBox.setChecked(item.isCheck());
        setOnClickListener(new ItemClickListener(this, item));
    }

    public void setOnItemOperListener(ItemOperListener listener) {
        this.listener = listener;
    }

    public void showUninstallDialog(UninstallMultiItem info) {
        final UninstallConfirmListener dialogClickListener = new UninstallConfirmListener(this, info);
        AlertDialogBuilder alertDialogBuilder = null;

        View view = LayoutInflater.from(context).inflate(R.layout.uninstall_dialog_view_layout, null);
        ImageView virusIconView = (ImageView) view.findViewById(R.id.virusIconView);
        TextView virusTitleTv = (TextView) view.findViewById(R.id.virusTitleTv);

        BitmapLoader.getInstance().display(virusIconView, info.getPackName(), BitmapLoader.TaskType.INSTALLED_APK);
        virusTitleTv.setText(info.getAppName());

        // Only the icon, title and data text stay visible; the advice, logo, clicker and
        // description parts are hidden.
        view.findViewById(R.id.virusAdviceTv).setVisibility(View.GONE);
        view.findViewById(R.id.cmLogoTv).setVisibility(View.GONE);

        TextView tvData = (TextView) view.findViewById(R.id.tv_data);
        tvData.setText(info.getDataSpannable());

        TextView tvClicker = (TextView) view.findViewById(R.id.tv_clicker);

        UiUtils.setVisibilityIfChanged(tvClicker,View.GONE);

        view.findViewById(R.id.des_layout).setVisibility(View.GONE);


        alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setNegativeButton(context.getString(
                R.string.btn_cancel),
                null);
        // Only the positive button reaches UninstallConfirmListener, which removes nothing itself
        // but hands the item to the listener.
        alertDialogBuilder.setPositiveButton(context.getString(R.string.uninstall_cap), dialogClickListener);

        dialog = alertDialogBuilder.create();
        // Touching outside the dialog cancels it without reporting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        AlertDialogStyler.applyDefaultStyle(context,dialog);
    }

    /**
     * The checked and unchecked states swap which of selectorView and selectorLast is visible; the
     * first selector is controlled separately.
     */
    public void showCheckedState() {
        viewHolder.selectorView.setVisibility(View.VISIBLE);
        viewHolder.selectorLast.setVisibility(View.GONE);
    }
    public void showUncheckedState() {
        viewHolder.selectorView.setVisibility(View.GONE);
        viewHolder.selectorLast.setVisibility(View.VISIBLE);
    }
    public void showFirstSelector() {
        viewHolder.selectorFirst.setVisibility(View.VISIBLE);
    }

    public void hideFirstSelector() {
        viewHolder.selectorFirst.setVisibility(View.GONE);
    }
}
