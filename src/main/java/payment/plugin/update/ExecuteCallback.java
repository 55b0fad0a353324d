/*
 * Single-method hook that PaymentPlugin and UpdateChecker pass around as deferred actions.
 */
package payment.plugin.update;

//回调接口
public interface ExecuteCallback {
	public boolean execute();
}
