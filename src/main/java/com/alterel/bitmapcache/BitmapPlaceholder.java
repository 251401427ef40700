/*
 * Empty package-private class declaring no fields or methods.
 */
package com.alterel.bitmapcache;

class BitmapPlaceholder {
}
