/*
 * Calls its ResultCallback at most once until reset: notifyOnce fires unconditionally,
 * notifyIfResolved only when AppInfoHelper or AppCategoryResolver.isInDatabase knows the package.
 */
package com.alterel.util;

class ResultDispatcher {
    private boolean fired = false;
    private ResultCallback listener;
    
    public ResultDispatcher(ResultCallback listener) {
        this.listener = listener;
    }
    
    public void reset() {
        this.fired = false;
    }
    
    public void notifyOnce(String pkgName) {
        if (!this.fired) {
            // The flag is set even with no listener, so later notify calls do nothing until reset.
            this.fired = true;
            
            if (this.listener != null) {
                this.listener.onResult(pkgName);
            }
        }
    }
    
    public void notifyIfResolved(String pkgName) {
        if (!this.fired && this.listener != null) {
            if (AppInfoHelper.getInstance().contains(pkgName)) {
                this.fired = true;
                this.listener.onResult(pkgName);
            } else if (AppCategoryResolver.isInDatabase(pkgName)) {
                this.fired = true;
                this.listener.onResult(pkgName);
            }
        }
    }
}
