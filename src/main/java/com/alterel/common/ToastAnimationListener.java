package com.alterel.common;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * All callbacks are empty; it exists only to satisfy the interface.
 */
class ToastAnimationListener implements b_2 {
    final CustomToast toast;

    ToastAnimationListener(CustomToast customtoast) {
        this.toast = customtoast;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void b(a_2 animator) {
    }

    @Override
    public void c(a_2 animator) {
    }

    @Override
    public void d(a_2 animator) {
    }
}
