/*
 * In-memory storage with the same getItem, setItem, removeItem, clear and key methods as
 * PafLocalStorage, kept in insertion order and lost with the instance.
 */
package com.valvabex.hybridframe.bridge;

import android.webkit.JavascriptInterface;

import com.valvabex.hybridframe.base.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class PafTempLocalStorage {
	private HashMap<String, String> mMap;
	public PafTempLocalStorage(){
		mMap = new LinkedHashMap<String, String>();
	}
	
	public String getItem(String key){
		return mMap.get(key);
	}
	
	@JavascriptInterface
	public void setItem(String key, String value){
		mMap.put(key, value);
	}
	
	public void removeItem(String key){
		mMap.remove(key);
	}
	
	public void clear(){
		mMap.clear();
	}
	
	/**
	 * Skips index keys and returns the next one, e.g. index 1 gives the second inserted key; a
	 * non-numeric or out-of-range index is caught and gives an empty string.
	 */
	public String key(String indexStr) {
		try{
			int index = Integer.valueOf(indexStr);
			Iterator<String> t = mMap.keySet().iterator();
			while(t.hasNext()){
				if(--index<0){
					break;
				}
				t.next();
			}
			String key = t.next();
			LOG.d(PafTempLocalStorage.class.getSimpleName(), "index "+indexStr+", value : "+key);
			return key;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
}
