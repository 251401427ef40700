/*
 * Posted by openStream so that prepareResources runs as a separate task rather than inside the
 * read.
 */
package com.alterel.release;

class ReleaseLoadTask implements Runnable {
    final ReleaseResourceProvider provider;
    ReleaseLoadTask(ReleaseResourceProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.prepareResources();
    }
}
