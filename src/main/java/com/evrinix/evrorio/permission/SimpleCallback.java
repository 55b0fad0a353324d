/*
 * Reports a single permission outcome as one boolean value.
 */
package com.evrinix.evrorio.permission;

public interface SimpleCallback {
    void result(boolean permission);
}
