package com.zaltavan.network;

public interface IProgressListener
{
	/**
	 * This is called with a status text, such as the STATUS_ constants of NetClient.
	 */
	void onStatusChanged(String status);
	
	/**
	 * 当前状态的发生变化时候调用的方法
	 * @param current 当前的完成值
	 * @param total 总的完成值
	 */
	void onProgressChanged(long current,long total);
}
