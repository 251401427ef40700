/*
 * Receives a response stream; CatalogStreamCallback and CategoryResponseHandler implement it.
 */
package com.alterel.util;

import java.io.InputStream;

interface StreamCallback {
    public void onStream(InputStream stream);
}
