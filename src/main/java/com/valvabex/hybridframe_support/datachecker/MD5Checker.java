/*
 * Groups data-check entry points for version, download and MD5 checks as static and instance
 * methods with no shared state.
 */
package com.valvabex.hybridframe_support.datachecker;

public class MD5Checker {

	public void versionsCheck(){
		
	}
	
	public void downloadOverCheck(){
		
	}
	
	public static boolean checkFDMd5(String fdMD5,String mainifestStr){
		return false;
	}
	
	
	public static boolean checkFileMd5(String filePath,String fileMd5){
		return false;
	}
	
	
	
}
