/*
 * Shows a detail dialog for one autostart item: its icon, its label, optional tips and
 * description, a numbered list of action labels, and a single button. AutostartDetailDialogBuilder
 * fills the package-private fields, and show() reads them to build the view. show() also wires
 * small listener classes (cancel, tips link or text, more button, scroll limiter) that each keep a
 * reference back to this object and reach its listener and dialog fields. The more button toggles
 * a popup menu that is created lazily through ProcessDialogController. release() drops the
 * activity, listener, popup and record, after which show() does nothing because activity is null.
 */
package com.alterel.autostarts.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartHelper;
import com.alterel.autostarts.core.AutostartItem;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.ui.process.ProcessDialogController;
import com.alterel.ui.view.ViewHelper;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.List;

final class AutostartDetailDialog {
    Activity activity;
    DetailDialogListener listener;
    MyAlertDialog dialog;

    private AutostartItem record;
    private PopupWindow popup;
    private ProcessDialogController popupFactory;
    private ImageButton moreButton;

    String tips;
    Spanned tipsSpanned;
    String desc;
    Spanned descSpanned;
    boolean showMoreButton;
    boolean positiveFirst;
    String buttonText;
    private int groupPosition;
    private int childPosition;

    boolean showAddWhite;
    boolean linkable = false;
    /**
     * Inclusive character range in tipsSpanned that becomes a link when linkable. The value -1
     * fails the checks in show(), so a linkable, visible tips view becomes clickable as a whole
     * instead.
     */
    int linkStart = -1;
    int linkEnd = -1;

    /**
     * Does nothing if record or activity is null. A dialog still held from an earlier call is
     * dismissed first, so one instance keeps at most one dialog on screen.
     */
    public void show(final AutostartItem record) {
        if (null != record && null != this.activity) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }

            this.record = record;

            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_autostart_detail, null);
            ImageView icon = (ImageView) dialogView.findViewById(R.id.iconIv);
            TextView title = (TextView) dialogView.findViewById(R.id.titleTv);
            moreButton = (ImageButton) dialogView.findViewById(R.id.moreIb);
            ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.scrollView);
            TextView tipsView = (TextView) dialogView.findViewById(R.id.tipsTv);
            TextView descView = (TextView) dialogView.findViewById(R.id.descTv);
            LinearLayout descLayout = (LinearLayout) dialogView.findViewById(R.id.descLayout);
            TextView addWhiteView = (TextView) dialogView.findViewById(R.id.add_white_text);

            BitmapLoader.getInstance().display(icon, record.packageName, BitmapLoader.TaskType.INSTALLED_APK);

            title.setText(record.label);

            if (showMoreButton) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(new MoreButtonClickListener(this));
            } else {
                moreButton.setVisibility(View.GONE);
            }

            if (showAddWhite) {
                addWhiteView.setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.padding_bottom_view).setVisibility(View.VISIBLE);
            } else {
                addWhiteView.setVisibility(View.GONE);
                dialogView.findViewById(R.id.padding_bottom_view).setVisibility(View.GONE);
            }

            // Caps the scroll area's height once the first layout pass is done.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightLimiter(this, scrollView));

            // A spanned tips text takes precedence over the plain string. With neither, the view
            // is hidden, which also skips the link handling further down.
            if (null == this.tipsSpanned) {
                if (TextUtils.isEmpty(tips)) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    tipsView.setText(tips);
                }
            } else {
                tipsView.setText(this.tipsSpanned);
            }

            if (null == this.descSpanned) {
                if (TextUtils.isEmpty(desc)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setText(desc);
                }
            } else {
                descView.setText(this.descSpanned);
            }

            List componentNames = record.getComponentNames();
            List<String> actionLabels = AutostartHelper.getActionLabels(this.activity, componentNames);
            if (null != actionLabels && !actionLabels.isEmpty()) {
                final int color = Color.rgb(153, 153, 153);
                final int bottomPadding = CommonUtils.dipToPx(this.activity, 2.0F);
                // Numbering counts only non-empty labels, so the labels A, "", B become "1. A" and
                // "2. B". A null or empty list hides descLayout instead.
                int index = 0;
                for (String label : actionLabels) {
                    if (!TextUtils.isEmpty(label)) {
                        index++;

                        String text = index + ". " + label;

                        TextView textView = new TextView(this.activity);
                        textView.setTextSize(14);
                        textView.setText(text);
                        textView.setPadding(0, 0, 0, bottomPadding);
                        textView.setTextColor(color);

                        descLayout.addView(textView);
                    }
                }
            } else {
                descLayout.setVisibility(View.GONE);
            }

            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity).setView(dialogView);
            alertDialogBuilder.setCancelable(true);

            final DetailDialogButtonClickListener listener = new DetailDialogButtonClickListener(this);
            // Only one button is added: in the positive slot when positiveFirst is set, otherwise
            // in the negative slot.
            if (positiveFirst) {
                alertDialogBuilder.setPositiveButton(this.buttonText, listener);
            } else {
                alertDialogBuilder.setNegativeButton(this.buttonText, listener);
            }
            alertDialogBuilder.setOnCancelListener(new CancelClickListener(this));

            if (linkable) {
                if (View.GONE != tipsView.getVisibility()) {
                    // The range is inclusive, so linkEnd must be below the text length. For
                    // example, with length 10, start 2 and end 5, the span covers indices 2 to 5,
                    // passed as exclusive end 6. Any other case falls back to making the whole
                    // tips view clickable.
                    if (null != tipsSpanned && linkStart >= 0 && linkEnd > linkStart && linkEnd < tipsSpanned.length()) {
                        SpannableString s = new SpannableString(tipsSpanned);
                        s.setSpan(new TipsLinkSpan(this), linkStart, linkEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tipsView.setText(s);
                        tipsView.setHighlightColor(Color.TRANSPARENT); // hide link highlight when clicked.
                        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        tipsView.setOnClickListener(new TipsClickListener(this));
                    }
                }
            }

            dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // When the button is in the negative slot, its text color is set after show(), and the
            // button lookup is null-checked before use.
            if (!positiveFirst) {
                Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (null != neutralButton) {
                    neutralButton.setTextColor(activity.getResources().getColor(R.color.dialog_text_normal));
                }
            }
        }
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public AutostartItem getRecord() {
        return this.record;
    }

    public void setGroupPosition(final int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupPosition() {
        return this.groupPosition;
    }

    public void setChildPosition(final int childPosition) {
        this.childPosition = childPosition;
    }

    public int getChildPosition() {
        return this.childPosition;
    }

    public void hidePopup() {
        this.dismissPopup();
    }

    /**
     * The dialog field is left as is, so dismiss() still works after release().
     */
    public void release() {
        this.activity = null;
        this.listener = null;
        this.popup = null;
        this.popupFactory = null;

        this.record = null;
    }

    /**
     * Creates the controller and the popup once per instance and reuses them afterwards. Without
     * an activity nothing is created and popup stays null.
     */
    private void ensurePopup() {
        if (null != this.activity) {
            if (null == this.popupFactory) {
                this.popupFactory = new ProcessDialogController(this.activity);
            }

            if (null == this.popup) {
                this.popup = this.popupFactory.showAutostartsDialogMenu();
            }
        }
    }

    final void showPopup() {
        this.ensurePopup();

        if (null != this.popup && null != this.moreButton) {
            // The offsets use integer math. A button 100 pixels wide and 130 tall gives x = 100 /
            // 50 * 8 = 16 and y = 130 * 10 / 13 = 100. Any width under 50 gives x = 0.
            ViewHelper.togglePopup(this.popup, this.moreButton, this.moreButton.getWidth() / 50 * 8,
                    this.moreButton.getHeight() * 10 / 13);
        }
    }

    /**
     * Goes through ensurePopup, so it may build the popup just before dismissing it. hidePopup()
     * is the public way in.
     */
    private void dismissPopup() {
        this.ensurePopup();

        if (null != this.popup) {
            this.popup.dismiss();
        }
    }
}
