/*
 * Full-screen popup that lists checkable options. The constructor inflates the layout with the
 * application context, sizes and centers the inner panel, makes the popup focusable, and connects
 * the key listener, the background click listener and the option list. Callers add entries with
 * addOption, which appends a MultiOptionItem and refreshes the shared adapter. The adapter and the
 * listeners get a reference to this popup, through which they reach options and listener.
 */
package com.alterel.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;
import com.alterel.util.ScreenOrientationHelper;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class SettingMultiOptionDlg extends PopupWindow
{
    private View contentView = null;
    OptionChangeListener listener = null;
    List options = new ArrayList();
    /**
     * Created by the field initializer, which runs right after the super call, so it already
     * exists when initViews hands it to the ListView.
     */
    private BaseAdapter adapter = new OptionListAdapter(this);

    public SettingMultiOptionDlg(Activity act)
    {
        super(LayoutInflater.from(MoSecurityApplication.getInstance()
                .getApplicationContext()).inflate(
                R.layout.setting_multi_option_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        contentView = super.getContentView();
        LinearLayout view = (LinearLayout) contentView
                .findViewById(R.id.setting_muloption);
        // Panel width is the screen width times the factor getOverlayAlpha returns for the
        // activity's requested orientation; with a 1080 px screen and a factor of 0.8 the width is
        // 864 px. The height wraps the content.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                (int) (DensityUtil.getScreenWidth() * ScreenOrientationHelper
                        .getInstance().getOverlayAlpha(
                                act.getRequestedOrientation())),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParam);
        // Focusable so that key events reach the popup's content.
        setFocusable(true);
        initViews();
    }

    public void setListener(OptionChangeListener listener)
    {
        this.listener = listener;
    }

    public void setTitle(String title)
    {
        TextView view = (TextView) contentView.findViewById(R.id.option_title);
        view.setText(title);
    }

    public void addOption(String txt, String txtsub, int id, boolean checked)
    {
        // Options keep insertion order, and no check is made for duplicate ids.
        options.add(new MultiOptionItem(txt, txtsub, id, checked));
        adapter.notifyDataSetChanged();
    }

    private void initViews()
    {
        // Focusable in touch mode so the OnKeyListener still receives key presses while the user
        // is touching the screen.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new DialogKeyListener(this));

        contentView.findViewById(R.id.root_layout).setOnClickListener(new RootLayoutClickListener(this));

        ListView lv = (ListView) contentView.findViewById(R.id.option_cg);
        lv.setAdapter(adapter);
    }
}
