package com.alterel.ui.widget;

/**
 * Registers itself on the animator it is given; subclasses override only the finish and cancel
 * hooks.
 */
public class AnimationListenerAdapter implements com.a.a.b_2 {

    public AnimationListenerAdapter(com.a.a.ao _animator) {
        _animator.a(this);
    }

    @Override
    public void a(com.a.a.a_2 animation) {
    }

    @Override
    public void b(com.a.a.a_2 animation) {
        this.onAnimationFinished();
    }

    @Override
    public void c(com.a.a.a_2 animation) {
        this.onAnimationCancelled();
    }

    @Override
    public void d(com.a.a.a_2 animation) {
    }

    public void onAnimationFinished() {

    }

    public void onAnimationCancelled() {
    }
}
