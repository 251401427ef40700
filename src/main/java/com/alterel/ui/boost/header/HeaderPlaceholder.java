package com.alterel.ui.boost.header;

/**
 * Holds nothing.
 */
class HeaderPlaceholder { // Empty class

}
