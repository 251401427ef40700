package com.alterel.ui.widget;

/**
 * Feeds the animated float straight into the background alpha factor.
 */
class ShortLayoutAlphaListener implements com.a.a.av {

    final MainShortLayout layout;

    ShortLayoutAlphaListener(MainShortLayout _layout) {
        layout = _layout;
    }

    @Override
    public void a(com.a.a.ao animation) {
        float arg = (Float) animation.k();
        layout.bgView.setAlphaFactor(arg);
    }

}
