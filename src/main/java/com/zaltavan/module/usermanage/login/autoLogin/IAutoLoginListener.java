/*
 * Callback that receives the single tip string produced by auto-login.
 */
package com.zaltavan.module.usermanage.login.autoLogin;

import com.zaltavan.controller.ISystemListener;

public interface IAutoLoginListener extends ISystemListener {
	public void OnAutoLoginResult(String result);
}
