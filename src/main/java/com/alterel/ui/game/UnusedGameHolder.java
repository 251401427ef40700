/*
 * Class with no fields or methods.
 */
package com.alterel.ui.game;

class UnusedGameHolder {
}
