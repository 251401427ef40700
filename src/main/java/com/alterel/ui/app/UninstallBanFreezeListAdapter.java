package com.alterel.ui.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;

/**
 * 不能冻结/卸载的app列表Adapter.
 *
 */
public class UninstallBanFreezeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private ArrayList mAppItems = new ArrayList();
    private Context mContext;
    public FreezeActionCallback listener;
    public UninstallBanFreezeListAdapter(Context context, ArrayList items) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAppItems = items;
        mContext = context;
    }

    public void setListener(FreezeActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mAppItems.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return getFreezeAppInfo(position);
    }

    public FreezeAppInfo getFreezeAppInfo(int position) {
        // Unchecked cast: every element of the list must be a FreezeAppInfo, otherwise this throws
        // ClassCastException.
        return (FreezeAppInfo) mAppItems.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable if the list changes.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
     * You can also keep a reference to the newly created View. Later, you can call this method
     * to retrieve the View and change its data if necessary
     *
     * @param position Position of the item within the adapter's data set of the item whose view we
     *                 want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can
     *                    create a new view.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder itemViewInfo = null;

        // Rows are recycled through the view tag: a new row is inflated and its child views cached
        // once in an AppItemHolder, later reuse reads them back.
        if (convertView == null) {
            itemViewInfo = new AppItemHolder();
            convertView = mInflater.inflate(R.layout.adapter_uninstallbanfreezelistadapter, null);
            itemViewInfo.icon = (ImageView) convertView.findViewById(R.id.imageview_icon);
            itemViewInfo.title = (TextView) convertView.findViewById(R.id.app_name);
            itemViewInfo.summary = (TextView) convertView.findViewById(R.id.app_use_mem);
            itemViewInfo.container = (RelativeLayout) convertView.findViewById(R.id.listitem_layout);
            itemViewInfo.actionButton = (Button) convertView.findViewById(R.id.detailBtn);

            itemViewInfo.dividerView = convertView
                    .findViewById(R.id.selector);
            itemViewInfo.expandView = convertView
                    .findViewById(R.id.selector_last);
            convertView.setTag(itemViewInfo);
        } else {
            itemViewInfo = (AppItemHolder) convertView.getTag();
        }

        // The last row hides the divider and shows the closing view; both branches set both views
        // because recycled rows keep the previous state.
        if (position == getCount() - 1) {
            itemViewInfo.dividerView.setVisibility(View.GONE);
            itemViewInfo.expandView.setVisibility(View.VISIBLE);
        } else {
            itemViewInfo.dividerView.setVisibility(View.VISIBLE);
            itemViewInfo.expandView.setVisibility(View.GONE);
        }

        FreezeAppInfo item = getFreezeAppInfo(position);

        itemViewInfo.title.setText(item.getAppName());
        // The summary falls back to an empty string so a recycled row never shows the description
        // of the app it displayed before.
        if (item.getPreinstallInfo() != null && !TextUtils.isEmpty(item.getPreinstallInfo().getDESC())) {
            itemViewInfo.summary.setText(item.getPreinstallInfo().getDESC());
        } else {
            itemViewInfo.summary.setText("");
        }
        BitmapLoader.getInstance().display(itemViewInfo.icon, item.getPackageName(), TaskType.INSTALLED_APK);
        // Listeners are replaced on every bind so a recycled row acts on its current item, not the
        // one it was created for.
        itemViewInfo.container.setOnClickListener(new FreezeItemClickListener(this,position,item));
        itemViewInfo.actionButton.setOnClickListener(new FreezeActionClickListener(this,item));
        return convertView;
    }

    /**
     * The description block is shown only when the app has a system description, otherwise its
     * layout is hidden; the logo line is always hidden.
     */
    void showDetailDialog(FreezeAppInfo item) {
        View dlgView = LayoutInflater.from(mContext).inflate(
                R.layout.freeze_dialog_view_layout, null);
        TextView tv = (TextView)dlgView.findViewById(R.id.tv_data);
        tv.setText(item.getDataSpannable(true));
        if (!TextUtils.isEmpty(item.getSystemAppDesc())) {
            tv = (TextView)dlgView.findViewById(R.id.tv_desc);
            tv.setText(item.getSystemAppDesc());
            dlgView.findViewById(R.id.des_layout).setVisibility(View.VISIBLE);
        } else {
            dlgView.findViewById(R.id.des_layout).setVisibility(View.GONE);
        }
        dlgView.findViewById(R.id.cmLogoTv).setVisibility(View.GONE);
        MyAlertDialog dialog = new AlertDialogBuilder(mContext)
                .setTitle(item.getAppName())
                .setPositiveButton(R.string.fm_opr_detail, new FreezeConfirmClickListener(this,item))
                .setNegativeButton(R.string.btn_cancel, null)
                .setView(dlgView)
                .create();
        // A tap outside the dialog dismisses it like the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
