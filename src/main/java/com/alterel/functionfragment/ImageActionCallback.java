/*
 * Callbacks the feedback image UI uses for picking images and showing or hiding slots.
 */
package com.alterel.functionfragment;

public interface ImageActionCallback {
    void onInputModeChanged(int mode);
    void onPickImage(int imageView);
    void onCheckAddViews();
    void onHideAddViews();
}
