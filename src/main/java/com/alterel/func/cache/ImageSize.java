/*
 * Plain holder for a width and a height, which stay zero until set.
 */
package com.alterel.func.cache;

public class ImageSize {
	
	int width;
	int height;

}
