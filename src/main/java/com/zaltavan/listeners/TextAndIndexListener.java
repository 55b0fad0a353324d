/*
 * Callbacks for an integer index change and a string letter change.
 */
package com.zaltavan.listeners;

public interface TextAndIndexListener {

    void onIndexChanged(int index);

    void onTextChanged2(String letter);
}
