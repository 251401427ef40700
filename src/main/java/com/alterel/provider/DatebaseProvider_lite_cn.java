/*
 * Adds nothing: it inherits every behavior of DatebaseProvider unchanged, under this class name.
 */
package com.alterel.provider;

public class DatebaseProvider_lite_cn extends DatebaseProvider {
}
