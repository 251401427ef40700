/*
 * Seven void callbacks with no arguments, so an implementer has to query any state it needs for
 * itself.
 */
package com.alterel.ui.widget;

/**
 * Told by MainCircleFan what the user did with the fan and where its clean cycle stands.
 */
public interface ClickListener {

    public void onCleanClick();

    public void onItemsDisabled();

    public void onShowResult();

    public void onStorageClick();

    public void onProcessClick();

    public void onCoverCircle();

    public void onRefreshCounts();
}
