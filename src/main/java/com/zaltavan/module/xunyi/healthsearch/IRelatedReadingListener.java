/*
 * Callback for a related-reading reply carrying a MsgRelatedReading.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.ISystemListener;

public interface  IRelatedReadingListener  extends ISystemListener{  
	void onRelatedReadingSuccess(MsgRelatedReading msg);
}
