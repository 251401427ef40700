/*
 * Holds one StatusOrderManager, created when the class loads and shared statically.
 */
package com.alterel.ui.game.checkstatus;

class CheckStatusHolder {
    static StatusOrderManager tracker = new StatusOrderManager();	
}
