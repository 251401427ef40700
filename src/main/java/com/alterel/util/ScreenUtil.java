package com.alterel.util;

/**
 * Screen size in pixels, as ScreenMetrics reads it once.
 */
public class ScreenUtil extends ScreenMetrics {
}
