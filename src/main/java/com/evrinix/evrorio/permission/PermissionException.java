/*
 * Checked exception that carries only a detail message, passed straight to Exception.
 */
package com.evrinix.evrorio.permission;

public class PermissionException extends Exception {
    public PermissionException(String detailMessage) {
        super(detailMessage);
    }
}
