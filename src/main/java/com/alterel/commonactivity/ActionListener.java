/*
 * Callback type with one no-argument execute method that returns nothing.
 */
package com.alterel.commonactivity;

public interface ActionListener {
    
    public void execute();

}
