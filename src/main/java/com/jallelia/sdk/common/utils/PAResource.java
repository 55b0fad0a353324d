/*
 * Names resource types and resource names, and looks up their integer IDs by name at run time in
 * the calling app's package.
 */
package com.jallelia.sdk.common.utils;

import android.content.Context;

public class PAResource {

	public static final String PALAYOUT = "layout";
	public static final String PASTYLE = "style";
	public static final String PADRAWABLE = "drawable";
	public static final String PAID = "id";
	public static final String PARAW = "raw";

	public static final String PAF_DIALOG = "paf_dialog"; //"style";
	public static final String PAF_LOADING = "paf_loading"; //"layout";
	
	public static final String PAF_STYLE_DIALOG = "paf_dialog";
	public static final String PAF_STYLE_TOAST = "paf_toast";
	
	/**
	 * Uses Resources.getIdentifier with the context's package name and returns 0 when nothing
	 * matches. For example, getIdByName(ctx, PALAYOUT, PAF_LOADING) finds the layout named
	 * paf_loading.
	 */
	public static int getIdByName(Context ctrl, String paType, String paName) {
		int stringResouce = 0;
		String pkgName = ctrl.getPackageName();
		stringResouce = ctrl.getResources().getIdentifier(paName, paType,
				pkgName);
		return stringResouce;
	}
	
}
