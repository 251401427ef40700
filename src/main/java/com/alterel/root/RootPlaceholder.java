/*
 * Declares an empty package-private class with no members.
 */
package com.alterel.root;

class RootPlaceholder{}
