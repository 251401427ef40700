/*
 * Single-method read access to a current float, implemented by ObjectAnimation and, through
 * FloatValueSource, by InterpolatedValue.
 */
package com.alterel.ui.resultpage.animation;

public interface FloatValueProvider {
    public abstract float getValue();
}
