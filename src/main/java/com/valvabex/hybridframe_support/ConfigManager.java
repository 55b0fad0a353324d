/*
 * Reads two classpath property files once per process and exposes the chosen environment's
 * settings. The first construction loads the model name from config.properties. It then uses that
 * name to pick suffixed keys in hybridframe.properties for the app-list URL, the URL base and the
 * app id map. Both results are held in static fields, so later instances reuse them.
 */
package com.valvabex.hybridframe_support;

import android.text.TextUtils;

import com.zaltavan.config.ServerAddress;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {
	public static final String CONFIG_MODELFILE = "config.properties";
	public static final String CONFIG_INFOFILE = "hybridframe.properties";


	public final static String KEY_MODEL = "hybridframemodel";

	public static final String MODELDEF = "STG2";

	private static final boolean IS_DEBUG = false;
	private static HybridframeConfig hybridframeConfig;
	private static ModelConfig model;
	

	public ConfigManager() {
		super();
		// Model must be loaded first because HybridframeConfig takes model.model to choose which
		// keys to read.
		if(model == null)
			model = new ModelConfig();
		
		if(hybridframeConfig == null)
			hybridframeConfig = new HybridframeConfig(model.model);
	}

	/**
	 * Any failure, including a missing resource, becomes a RuntimeException, so construction fails
	 * rather than running with empty settings.
	 */
	private static Properties loadProperties(String file) {
		Properties p = new Properties();
		try {
			p.load(OverController.class.getClassLoader().getResourceAsStream(file));
		} catch (Exception e) {
			throw new RuntimeException("环境配错了哦,确认项目src目录下的config.properties中hybridframemodel是否正确;生成的apk包中是否包含两个配置文件!!!!\nError, Env is wrong!!!check hybridframemodel in src/config.properites and two config files exist in apk");
		}
		return p;
	}

	class ModelConfig{
		String model;

		ModelConfig() {
			Properties properties = loadProperties(CONFIG_MODELFILE);

			// A missing key falls back to STG2, so the model is empty only when the file sets it
			// to an empty value.
			model = properties.getProperty(KEY_MODEL, MODELDEF);
		}
	}

	class HybridframeConfig {
		String appList;
		String urlBase;
		Map<String, String> appIds;
		public static final String KEY_APPIDLIST = "appidlist";
		public static final String KEY_APPLISTURL = "applisturl";
		public static final String KEY_URLBASE = "urlbase";

		HybridframeConfig(String model){
			appIds = new HashMap<String, String>();
			String appIdList;
			Properties properties = loadProperties(CONFIG_INFOFILE);
			if(TextUtils.isEmpty(model)){
				urlBase = properties.getProperty(KEY_URLBASE);
				appList = properties.getProperty(KEY_APPLISTURL);
				appIdList = properties.getProperty(KEY_APPIDLIST);
			}else{
				// With model STG2 the lookups read urlbaseSTG2, applisturlSTG2 and appidlistSTG2.
				urlBase = properties.getProperty(KEY_URLBASE + model);
				appList = properties.getProperty(KEY_APPLISTURL + model);
				appIdList = properties.getProperty(KEY_APPIDLIST + model);
			}

			initAppIds(appIdList);
		}
		
		private void initAppIds(String appIdList){
			if(TextUtils.isEmpty(appIdList)) return;
			String[] appids = appIdList.split(",");
			for(String appid : appids){
				// Entries are name:id pairs separated by commas, e.g. "a:1,b:2" gives {a=1, b=2};
				// a repeated name keeps its last id.
				appIds.put(appid.split(":")[0], appid.split(":")[1]);
			}
		}
	}
	
	public String getAppModel(){
		return model.model;
	}

	public String getAppListUrl(){
		return ServerAddress.resolve(hybridframeConfig.appList);
	}
	
	public String getUrlBase(){
		return ServerAddress.resolve(hybridframeConfig.urlBase);
	}
	
	public Map<String, String> getAppIds(){
		return hybridframeConfig.appIds;
	}
}
