package com.zaltavan.network;

/**
 * HTTP协议访问监听器
 */
public interface IHttpListener extends IProgressListener
{
    /**
     * HTTP链接成功后返回服务器的数据
     * @param msg 当前消息体
     * @param resCode HTTP返回的数字代码 如200代表OK
     * @param resMessage 服务器返回的文本信息
     */
	void onHttpResponse(HttpMessage msg, int resCode, String resMessage);
	
	/**
	 * 发生错误的通知方法
	 * @param msg  当前消息体
	 * @param errMsg  错误的提示信息
	 */
    void onHttpError(HttpMessage msg, String errMsg);
    
    /**
     * 消息需要重试的通知方法
     * @param msg  当前消息体
     * @param errMsg  错误的提示信息
     */
    void onRetry(HttpMessage msg, String errMsg);

}
