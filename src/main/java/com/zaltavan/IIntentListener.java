/*
 * Callback with a single no-argument jump method for whoever needs to trigger navigation.
 */
package com.zaltavan;

public interface IIntentListener {
    public void jump();
}
