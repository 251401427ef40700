/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alterel.ui.game.checkstatus;

class CheckStatusPlaceholder {
}
