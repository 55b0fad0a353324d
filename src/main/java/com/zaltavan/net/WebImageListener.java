/*
 * Callback that a loader calls when one image request ends.
 */
package com.zaltavan.net;

public interface WebImageListener {
	public void finished();
}
