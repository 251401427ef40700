/*
 * Records one binding of a BitmapHolder: a key and an optional target object.
 */
package com.alterel.bitmapcache;

class BitmapBinding {

	final BitmapHolder owner;
	public int key;
	public Object target;

	public BitmapBinding(BitmapHolder o, int k, Object t) {
		key = -1;
		target = null;

		owner = o;
		key = k;
		target = t;
	}

}
