/*
 * Head layout subclass that copies its own collapse and expand onto the activity's headLayout,
 * hiding it on collapse and showing it on expand.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.view.View;

import com.alterel.ui.app.cache.UiUtils;

class HeadVisibilityLayout extends UninstallFreezeHeadLayout{
        final UninstallFreezeListActivity activity;


        HeadVisibilityLayout(UninstallFreezeListActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        protected void onCollapse() {
            // GONE rather than INVISIBLE, so headLayout also gives up its space in the layout.
            UiUtils.setVisibilityIfChanged(activity.headLayout, View.GONE);
        }

        @Override
        protected void onExpand() {
            UiUtils.setVisibilityIfChanged(activity.headLayout, View.VISIBLE);
        }

    }
