package com.alterel.commonactivity;

/**
 * Called once some work has finished.
 */
public interface ResultListener {
    
    public void onComplete();

}
