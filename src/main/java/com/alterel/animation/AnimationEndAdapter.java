package com.alterel.animation;

/**
 * The same end-only animation listener as com.alterel.anim.AnimationEndAdapter, under the name
 * some screens use.
 */
public abstract class AnimationEndAdapter extends com.alterel.anim.AnimationEndAdapter {
}
