/*
 * Adds nothing to FloatValueProvider; InterpolatedValue is the implementation shown.
 */
package com.alterel.ui.resultpage.animation;

public interface FloatValueSource extends FloatValueProvider {

}
