package com.valvabex.cordova;

/**
 * Arguments of the web view commands of LightCordovaActivity (open, replace, remove a window),
 * filled by the bridge from the page's call.
 */
public class LightCordovaActivityFunctionBeans {

	public static class OpenBean {
		public String viewId;
		public String url;
		public int transitiontype;
		public int width;
		public int height;
		public boolean isChild;
		public boolean isShow;
		public boolean isCloseAnim;
		public boolean isRefres;
		public boolean isLoading;
	}

	public static class ReplaceBean {
		public String viewId;
		public String url;
		public int transitiontype;
		public int width;
		public int height;
		public boolean isChild;
		public boolean isShow;
		public boolean isCloseAnim;
	}

	public static class RemoveBean {
		public String viewId;
		public int transitiontype;
	}
}
