/*
 * Declares a package-private class with no fields or methods.
 */
package com.alterel.cleancloud.core.base;

class EmptyMarker { 
}
