/*
 * Resolves and reads a hybrid app's files in one of two modes fixed at construction. Normal mode
 * works on the app directory that FileController manages on the device. Safe mode reads the copy
 * bundled in the APK assets. Every method branches on model, and each safe branch returns an empty
 * result when the asset cannot be opened.
 */
package com.valvabex.hybridframe.bridge;

import android.content.Context;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.tools.MD5Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileTools {

	private int model;//1:普通模式 2:安全模式

	public boolean isSafe(){
		return model == MODEL_SAFE;
	}
	
	/**
	 * Any model other than MODEL_NORMAL takes the asset branch in every method, while isSafe is
	 * true only for exactly MODEL_SAFE.
	 */
	public static final int MODEL_NORMAL = 1;
	public static final int MODEL_SAFE = 2;
	
	public FileTools(int model){//1:普通模式 2:安全模式
		this.model = model;
	}
	
	/**
	 * 实例化的时候注意model的值
	 * 读取目标文件的文字内容(str)
	 */
	public String readTextFile(PafHybridframeActivity mContext, LevelTwoEnum dicName, final String apkFileInfo) {
		String info = "";
		if(model == MODEL_NORMAL){
			info = FileController.readTxtFile(FileController.getFile(mContext, dicName, apkFileInfo));
		}else{
			// Safe mode ignores dicName and opens apkFileInfo as a path inside the assets; if that
			// fails, info stays empty.
			try {
				LOG.i("readFile", apkFileInfo);
				InputStream is = mContext.getResources().getAssets().open(apkFileInfo);
				info = FileController.readTxtFile(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * 实例化的时候注意model的值
	 * 定位到文件所在文件夹的绝对路径
	 */
	public String getFilesDir(Context mContext, final HybridAppInfo appInfo){
		String dir;
		if(model == MODEL_NORMAL){
			dir = "file://"+FileController.getLevelTowDir(mContext, LevelTwoEnum.APPS)+"/"+appInfo.getAppDirName()+"/";
		} else {
			dir = "file:///android_asset/"+appInfo.getAppDirName()+"/";
		}
		return dir;
	}
	
	/**
	 * 实例化的时候注意model的值
	 * 定位到文件夹 /   root dir
	 */
	public String getRootDir(Context mContext, final HybridAppInfo appInfo){
		String url = "";
		if(model == MODEL_NORMAL){
			url = FileController.getLevelTowDir(mContext, LevelTwoEnum.APPS)+"/"+appInfo.getAppDirName()+"/";
		}else{
			url = "/android_asset/"+appInfo.getAppDirName()+"/";
		}
		return url;
	}
	
	/**
	 * 实例化的时候注意model的值
	 * 获取文件的绝对路径
	 */
	public String getFloatViewPath(Context mContext, final HybridAppInfo appInfo, String url){
		String dir;
		if(model == MODEL_NORMAL){
			dir = "file://"+FileController.getLevelTowDir(mContext, LevelTwoEnum.APPS)+"/"+appInfo.getAppDirName()+"/"+url;
		} else {
			dir = "file:///android_asset/"+appInfo.getAppDirName()+"/"+url;
		}
		return dir;
	}
	
	/**
	 * 实例化的时候注意model的值
	 * 获取文件MD5
	 */
	public String getMD5(PafHybridframeActivity mContext, String path, final HybridAppInfo appInfo){
		String md5 = "";
		if(model == MODEL_NORMAL){
			// In normal mode path is a file system path, while in safe mode it is relative to the
			// app's directory inside the assets.
			md5 = MD5Tools.getFileMD5(new File(path) );
		}else{
			try {
				InputStream is = mContext.getResources().getAssets().open(appInfo.getAppDirName()+"/"+path);
				md5 = MD5Tools.getFileMD5(is);
				LOG.d("MD5", path+":"+md5);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return md5;
	}
	
	/**
	 * 实例化的时候注意model的值
	 * 获取MD5List
	 */
	public ArrayList<String> getMD5List(Context mContext, final HybridAppInfo appInfo){
		ArrayList<String> list = new ArrayList<String>();
		if(model == MODEL_NORMAL){
			// Normal mode takes the list from OverController; safe mode parses the bundled list
			// file named by getMd5ListPath.
			list = OverController.getInstace(mContext).getFileList_NewVersion(appInfo);
		}else{
			try {
				InputStream is = mContext.getResources().getAssets().open(appInfo.getMd5ListPath());
				list = FileController.readInList_TxtFile(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
