/*
 * Shows a storage summary row whose left text and right-side control depend on storage use.
 * updateContent turns the given percent into a figure of 100 minus percent, then picks a message
 * for similar photos or for one of three bands (95 and up, above 45, 45 or below), and separately
 * styles the right view either as a small arrow or as a 72x36dp clean button. Once a button has
 * been shown, hasCleanButton keeps later calls showing button text and style while the figure
 * stays above 45.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

public class MainStorageItemLayout extends BaseMainItemLayout {

    /**
     * Latched true the first time a button is shown and never cleared in this class.
     */
    private boolean hasCleanButton = false;

    public MainStorageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        // The inherited icon field is assigned a new MainStorageIcon before setIcon.
        icon = new MainStorageIcon(context);
        setIcon(icon);

        setTitle(context.getString(R.string.main_storage_item_title));
        // The row starts with the main_space_item_canning string and a bare arrow on the right
        // until updateContent runs.
        setLeftContent(context.getString(R.string.main_space_item_canning), false);
        setColorListener();
        setIndicatorInvisible();
        getRightContentView(false).setBackgroundResource(R.drawable.cm_trash_item_arrow_big);
        getRightContentView(false).setText("");
    }


    @Override
    protected void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
    }

    @Override
    protected void applyStat() {
    }

    public void updateContent(int percent, boolean showCleanButton, boolean isSimilar) {
		  // Percent 30 gives 70 here, which lands in the above-45 band.
		  int uselessSpacePercent = 100 - percent;

        icon.clearIconText();

        // The similar-photo message takes priority over every percent band.
        if (isSimilar) {
            setLeftContent(context.getString(R.string.main_space_item_similar_photo), false);
            setRightContent(hasCleanButton || showCleanButton ? context.getString(R.string.main_space_item_immediately_button) : "", false);
        } else if (uselessSpacePercent >= 95) {
            // The format argument is the computed figure; percent 3 gives 97 here.
            setLeftContent(context.getString(R.string.main_space_item_insufficient, uselessSpacePercent), false);
            setRightContent(hasCleanButton || showCleanButton ? context.getString(R.string.main_space_item_immediately_button) : "", false);
        } else if (uselessSpacePercent > 45) {
            setLeftContent(context.getString(R.string.main_space_item_problem, uselessSpacePercent), false);
            setRightContent(hasCleanButton || showCleanButton ? context.getString(R.string.main_space_item_immediately_button) : "", false);
        } else {
			setLeftContent(context.getString(R.string.main_space_item_normal, uselessSpacePercent), false);
			// In the lowest band the right text is cleared directly, ignoring both button flags.
			getRightContentView(false).setText("");
		}

        // Styling is chosen apart from the text: a figure of 45 or below always gets the arrow at
        // wrap-content size, even in the similar-photo case.
        if (uselessSpacePercent <= 45) {
			getRightContentView(false).setBackgroundResource(R.drawable.cm_trash_item_arrow_big);
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams)getRightContentView(false).getLayoutParams();
			if (params != null) {
				params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				getRightContentView(false).setLayoutParams(params);
            }

        } else if (hasCleanButton) {
			// A latched button keeps its style; because this branch is checked before
			// showCleanButton, the latch is set only on the first showing.
			getRightContentView(false).setBackgroundResource(R.drawable.btn_junk_clean_cancel_selector);
            getRightContentView(false).setTextColor(Color.argb(0xFF,0x1F,0x7D,0xDF));
            RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams)getRightContentView(false).getLayoutParams();
			if (params != null) {
				params.width = CommonUtils.dpToPx(context, 72);
				params.height = CommonUtils.dpToPx(context, 36);
				getRightContentView(false).setLayoutParams(params);
            }
        } else if (showCleanButton) {
			getRightContentView(false).setBackgroundResource(R.drawable.btn_junk_clean_cancel_selector);
            getRightContentView(false).setTextColor(Color.argb(0xFF,0x1F,0x7D,0xDF));
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams)getRightContentView(false).getLayoutParams();
            if (params != null) {
                params.width = CommonUtils.dpToPx(context, 72);
                params.height = CommonUtils.dpToPx(context, 36);
                getRightContentView(false).setLayoutParams(params);
			}

            // Reached only while hasCleanButton is false, so this sets the latch to true.
            hasCleanButton = showCleanButton;

        } else {
			// With no button requested or latched, the right view reverts to the arrow at
			// wrap-content size.
			getRightContentView(false).setBackgroundResource(R.drawable.cm_trash_item_arrow_big);
            RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams)getRightContentView(false).getLayoutParams();
			if (params != null) {
				params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				getRightContentView(false).setLayoutParams(params);
			}
		}
    }
}
