/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drarivik.cleaner.adapter;

class AdapterPlaceholder {}
