/*
 * Declares an empty public class with no fields or methods.
 */
package com.alterel.func.process;

public class ProcessInfoPlaceholder {
}
