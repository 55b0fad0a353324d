/*
 * Callback for a related-reading detail reply carrying a MsgRelatedReadingDetail.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.ISystemListener;

public  interface IRelatedReadingDetailListener extends ISystemListener{ 
	void onRelatedReadingDetailSuccess(MsgRelatedReadingDetail msg);
}
