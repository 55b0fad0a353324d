/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package com.zaltavan.listeners;

public interface SimpleCallback {
}
