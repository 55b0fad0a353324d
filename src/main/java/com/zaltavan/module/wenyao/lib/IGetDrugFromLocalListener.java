/*
 * Receives batches of drug entries parsed from the local dictionary.
 */
package com.zaltavan.module.wenyao.lib;

import java.util.ArrayList;

/**
 * 接受解析的药品字典的接口
 */
public interface IGetDrugFromLocalListener {
	void onGetDrugSuccess(ArrayList<Lib_DrugInfo> items);
}
