/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alterel.ui.resultpage.item.wizard;

class WizardPlaceholder {

}
