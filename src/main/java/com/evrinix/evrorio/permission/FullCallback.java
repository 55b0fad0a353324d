/*
 * Delivers a request's whole outcome at once: its code and four PermissionEnum lists for granted,
 * denied, denied forever and asked.
 */
package com.evrinix.evrorio.permission;

import java.util.ArrayList;

public interface FullCallback {
    void result(int requestCode,ArrayList<PermissionEnum> permissionsGranted,ArrayList<PermissionEnum> permissionDenied,
                      ArrayList<PermissionEnum> permissionDeniedForever,ArrayList<PermissionEnum> permissionAsked);
}
