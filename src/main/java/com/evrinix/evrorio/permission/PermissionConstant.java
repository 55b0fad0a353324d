/*
 * Holds one shared int constant, KEY_PERMISSION, whose value is 100.
 */
package com.evrinix.evrorio.permission;

public class PermissionConstant {
    public static final  int KEY_PERMISSION = 100;
}
