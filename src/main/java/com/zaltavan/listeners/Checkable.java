/*
 * Contract for anything that reports a checked state through isChecked.
 */
package com.zaltavan.listeners;

public interface Checkable {

    boolean isChecked();
}
