/*
 * The implementer receives a UserResponse and reports the boolean decision through result.
 */
package com.evrinix.evrorio.permission;

public interface AskagainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean ask);
    }
}
