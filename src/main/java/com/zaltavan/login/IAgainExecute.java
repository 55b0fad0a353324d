/*
 * Callback that receives a user name and password to run something again.
 */
package com.zaltavan.login;

public interface IAgainExecute {
    public void onAgainExecute(String userName, String password);
}
