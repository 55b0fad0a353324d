/*
 * Eagerly created singleton with a static parser that turns a string array into a serializable
 * name and code pair.
 */
package com.zaltavan.util.location;

import java.io.Serializable;

public class CountInfoHelper {
	
	private static CountInfoHelper _instance = new CountInfoHelper();
	private CountInfoHelper(){}
	
	public static CountInfoHelper getInstance(){
		return _instance;
	}

	/**
	 * Reads index 1 as name and index 2 as code, ignoring index 0; a null array returns null.
	 */
	public static CountInfo fromStrings(String[] datas) {
		CountInfo info = null;
		if (datas != null) {
			info = new CountInfo();
			info.name = datas[1];
			info.code = datas[2];
		}

		return info;
	}

	public static class CountInfo implements Serializable {
		public String name;
		public String code;
	}

}
