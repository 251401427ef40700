/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.alterel.security.util;

public class EmptyPlaceholder {
}
