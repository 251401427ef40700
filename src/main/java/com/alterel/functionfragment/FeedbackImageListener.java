/*
 * Implements the image-attachment callbacks for the feedback fragment. It picks images through a
 * content chooser and shows or hides the add views, indexed from 0, as they fill and empty.
 */
package com.alterel.functionfragment;

import android.content.Intent;
import android.view.View;

import com.alterel.ui.app.cache.UiUtils;

class FeedbackImageListener implements ImageActionCallback {
    final FeedbackFragment fragment;

    FeedbackImageListener(final FeedbackFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void onInputModeChanged(final int mode) {
        fragment.deleteTempImage(fragment.getActivity(), mode);
    }

    @Override
    public void onPickImage(int imageRes) {
        Intent intent = new Intent();
        intent.setType("image/*");
        // The caller's imageRes is the request code, so the picked image comes back to the
        // fragment's onActivityResult tagged with it.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, imageRes);
    }

    @Override
    public void onCheckAddViews() {
        // Reveals the slot after each filled one, where a view with a visible delete control
        // counts as filled. Example: view 0 is filled and view 1 is hidden, so view 1 is shown.
        // Null views are skipped.
        for (int index = 0; index < 3; ++index) {
            FeedbackAddView addView1 = fragment.getAddView(index);
            FeedbackAddView addView2 = fragment.getAddView(index+1);

            if (addView1 != null && !addView1.isDeleteHidden()) {
                if (addView2 != null && addView2.isViewHidden()) {
                    addView2.show();
                }
            }
        }

        UiUtils.setVisibilityIfChanged(fragment.addText, View.GONE);
    }

    @Override
    public void onHideAddViews() {
        // Runs only when slot 2 is empty. Walking down from 2 to 1, a slot is hidden when it and
        // the one before it are both empty. Example: all three empty hides 2, then 1, leaving view
        // 0 shown.
        if (fragment.getAddView(2).isDeleteHidden()) {
            for (int index = 2; index > 0; --index) {
                FeedbackAddView addView1 = fragment.getAddView(index);
                FeedbackAddView addView2 = fragment.getAddView(index-1);

                if (addView1 != null && addView1.isDeleteHidden()) {
                    if (addView2 != null && addView2.isDeleteHidden()) {
                        addView1.hide();
                    }
                }
            }

            // The hint text comes back only when the first slot is empty and the second is hidden.
            if (fragment.addView0.isDeleteHidden() && fragment.addView1.isViewHidden()) {
                UiUtils.setVisibilityIfChanged(fragment.addText, View.VISIBLE);
            }
        }
    }
}
