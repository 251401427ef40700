/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alterel.ui.dialog.item;

class EmptyDialogItem {
}
