/*
 * Plain data holder for one drug row in the list, filled from a product record and drawn by
 * DrugListAdapter.
 */
package com.zaltavan.module.wenyao.druglist;

import android.graphics.Bitmap;

public class DrugInfo {
	
public String picUrl;
    
    public Bitmap headBitmap;
    
    public int pic_id;

	public String from_price;

	public String price;
	
	public String title;
	
	public String productId;
    
    public boolean isUserPicLoading;

}
