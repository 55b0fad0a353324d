/*
 * Defines the callbacks through which the frame reports each stage of a hybrid app's life: info
 * refresh, update, download, install, unpacking, file update, md5 check and launch.
 * Console.HFInfoHandler calls most of them, one numbered message code for each, while the two
 * launch callbacks are not called from there.
 */
package com.valvabex.hybridframe;

import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController.Prompter;

public interface HybridFrameObserver extends Prompter {


	/**
	 * Called for message code 1 with the refreshed info of one app.
	 */
	public void appInfoUpdated(HybridAppInfo info);


	/**
	 * 更新开始
	 */
	public void updateAtion_Started(HybridAppInfo partsName);
	
	/**
	 * 更新完成
	 */
	public void updateAtion_Completed(HybridAppInfo partsName);
	
	/**
	 * 更新失败，应用不可更新时随后会调用 needUpdateHybridFrame
	 */
	public void updateAtion_Failed(HybridAppInfo partsName);
	
	
	
	/**
	 * 下载开始
	 */
	public void download_Started(HybridAppInfo partsName);
	
	/**
	 * 下载完成
	 */
	public void download_Completed(HybridAppInfo partsName);
	
	/**
	 * 下载失败
	 */
	public void download_Failed(HybridAppInfo partsName);
	

	/**
	 * 安装开始
	 */
	public void installAtion_Started(String partsName);
	
	/**
	 * 安装完成
	 */
	public void installAtion_Completed(HybridAppInfo partsName);
	
	/**
	 * 安装失败
	 */
	public void installAtion_Failed(String partsName);
	
	
	
	/**
	 * 解压开始
	 */
	public void installFiles_Start(HybridAppInfo partsName);
	
	/**
	 * 解压完成
	 */
	public void installFiles_Completed(HybridAppInfo partsName);
	
	/**
	 * 解压失败
	 */
	public void installFiles_Failed(HybridAppInfo partsName);


	/**
	 * 	md5校验开始
	 * @param info
	 */
	public void md5Checking_Started(HybridAppInfo info);

	/**
	 * 	md5校验完成
	 * @param info
	 */
	public void md5Checking_Completed(HybridAppInfo info);

	/**
	 * 	md5校验失败，随后会重新安装该应用
	 * @param info
	 */
	public void md5Checking_Failed(HybridAppInfo info);
	
	
	/**
	 * 需要更新框架程序
	 * @param info
	 */
	public void needUpdateHybridFrame(HybridAppInfo info);

	/***
	 * 启动后app成功加载完成
	 */
	public void launch_Completed();
	
	
	/**
	 * 启动后app加载失败
	 */
	public void launch_Failed();


	/**
	 * Called for message code 127 when files for an update begin to be applied.
	 */
	void updateFiles_Start(HybridAppInfo hainfo);

	/**
	 * Called for message code 128 when the update files were applied.
	 */
	void updateFiles_Completed(HybridAppInfo info);

	/**
	 * Called for message code 129; Console then tries to reinstall the app from a manifest built
	 * from this info.
	 */
	void updateFiles_Failed(HybridAppInfo hainfo);

}
