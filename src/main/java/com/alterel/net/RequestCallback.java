/*
 * Receives AsyncRequest's progress stages and final Response, keyed by request code.
 */
package com.alterel.net;

public interface RequestCallback {

	void onProgress(int requestType, int progressType, long curSize, long fullSize);
	
	void onComplete(int requestType, Response response);
}
