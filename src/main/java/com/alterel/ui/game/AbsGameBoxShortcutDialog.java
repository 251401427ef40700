/*
 * A template for a game box shortcut prompt whose constructor builds the whole dialog at once,
 * asking subclass hooks for texts, button presence and click actions. buildDialog first makes a
 * game icon from the labels of apps in GameDataCache. It then fills the inflated view, creates the
 * dialog and attaches the cancel, dismiss and key listeners. The hooks run inside the base
 * constructor, before subclass fields are set; the subclasses shown use only resources, which is
 * assigned before buildDialog. A click on either button runs its hook and then dismisses the
 * dialog.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGameBoxShortcutDialog implements View.OnClickListener {
    protected Context context;
    protected Resources resources;
    private MyAlertDialog dialog;

    protected AbsGameBoxShortcutDialog(Context context) {
        this.context = context;
        resources = context.getResources();
        buildDialog();
    }

    private void buildDialog() {
        Bitmap icon = buildIcon();
        // Without an icon no dialog is built, so show does nothing and the listeners are never
        // attached.
        if (icon != null) {
            // The view is inflated with the application context, while the builder uses the
            // context passed in.
            LayoutInflater layoutInflater = LayoutInflater.from(MoSecurityApplication.getInstance());
            View dialogView = layoutInflater.inflate(R.layout.game_box_shortcut_dialog, null);
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            fillTitle(dialogView);
            setupIcon(icon, dialogView);
            fillBodyTitle(dialogView);
            fillBodyContent(dialogView);
            setupPositiveButton(dialogView);
            setupNegativeButton(dialogView);
            builder.setCustomView(dialogView);
            builder.setCancelable(true);
            dialog = builder.create();
            attachCancelListener();
            attachDismissListener();
            attachKeyListener();
        }
    }

    protected abstract String getTitle();

    /**
     * A null return from getBodyTitle or getBodyContent keeps the layout's own text.
     */
    abstract String getBodyTitle();

    abstract String getBodyContent();

    abstract String getPositiveText();

    abstract String getNegativeText();

    abstract boolean hasPositiveButton();

    abstract boolean hasNegativeButton();

    abstract void onPositiveClick();

    abstract void onNegativeClick();

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void attachKeyListener() {
        dialog.setOnKeyListener(new BackKeyDismissListener(this));
    }

    private void attachDismissListener() {
        dialog.setOnDismissListener(new ShortcutDismissListener(this));
    }

    private void attachCancelListener() {
        dialog.setOnCancelListener(new ShortcutDialogCancelListener(this));
    }

    private void fillTitle(View dialogView) {
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleTextView.setText(getTitle());
    }

    /**
     * The button is made visible only when hasNegativeButton is true; otherwise it keeps the
     * visibility set in the layout.
     */
    private void setupNegativeButton(View dialogView) {
        if (hasNegativeButton()) {
            Button negativeButton = (Button) dialogView
                    .findViewById(R.id.dialog_standard_detail_apk_negbtn);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(getNegativeText());
            negativeButton.setOnClickListener(this);
        }
    }

    private void setupPositiveButton(View dialogView) {
        if (hasPositiveButton()) {
            Button positiveButton = (Button) dialogView
                    .findViewById(R.id.dialog_standard_detail_apk_posbtn);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(getPositiveText());
            positiveButton.setOnClickListener(this);
        }
    }


    private void dismissIfShowing() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Scales to a 29 dp square with filtering, so a source icon that is not square gets stretched.
     */
    private void setupIcon(Bitmap icon, View dialogView) {
        ImageView iconView = (ImageView) dialogView.findViewById(R.id.game_icon);
        Bitmap resizeIcon = Bitmap.createScaledBitmap(icon, DensityUtil.dpToPx(29), DensityUtil
                .dpToPx(29), true);
        iconView.setImageBitmap(resizeIcon);
    }

    private Bitmap buildIcon() {
        // Collects the labels of the apps the cache returns and has GameBoxActivity compose the
        // icon from them. A null result leaves the dialog unbuilt.
        List<TaskModel> tasks = GameDataCache.getInstance().getApps(true, 4);
        List<String> appNames = new ArrayList<String>();
        for (TaskModel task : tasks) {
            appNames.add(task.getLabel());
        }
        Bitmap icon = GameBoxActivity.buildIcon(MoSecurityApplication.getInstance(), appNames);
        appNames.clear();
        tasks.clear();
        return icon;
    }

    private void fillBodyContent(View dialogView) {
        TextView bodyTextView = (TextView) dialogView.findViewById(R.id.body_content);
        // Alpha 102 of 255 makes the body text about 40% opaque, in the same colour the body title
        // uses at full opacity.
        bodyTextView.setTextColor(Color.argb(102, 39, 50, 56));
        String content = getBodyContent();
        if (content != null) {
            bodyTextView.setText(content);
        }
    }

    private void fillBodyTitle(View dialogView) {
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.body_title);
        titleTextView.setTextColor(Color.argb(255, 39, 50, 56));
        String title = getBodyTitle();
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two dialog buttons get this listener, so any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.dialog_standard_detail_apk_negbtn:
                onNegativeClick();
                dismissIfShowing();
                break;
            case R.id.dialog_standard_detail_apk_posbtn:
                onPositiveClick();
                dismissIfShowing();
                break;
        }
    }

    /**
     * onShown and onDismissed do nothing here, and subclasses can override them.
     */
    public void onShown() {
    }

    public void onDismissed() {
    }

    protected String getPercentText() {
        // Appends a percent sign to the boost value, so 35 becomes "35%".
        return GameBoostManager.getBoostPercent() + "%";
    }

    /**
     * Dismisses the interface passed in, which need not be this object's own dialog.
     */
    protected void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
