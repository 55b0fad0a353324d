/*
 * Holds the update mode, NORMAL_UPDATE or FORCE_UPDATE, and the list of module versions that Gson
 * reads from JSON.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateData {
	public static final int NORMAL_UPDATE=0;
	public static final int FORCE_UPDATE=1;
    /**0-正常更新,1-强制更新*/
	@Expose
	public int forceUpdate;              
    @Expose
	public List<UpdateModuleInfo> moduleVersionList;
}
