/*
 * Shows two images whose URLs arrive as the "qualificationUrl" and "licenceUrl" extras, each
 * skipped when blank. Both are loaded with Picasso without caching and scaled by scaleBitmap to
 * the screen's pixel width, and the title menu is hidden.
 */
package com.zaltavan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.zaltavan.util.StringUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 商家资质
 * 
 * @ClassName: QualificationsActivity
 */
public class QualificationsActivity extends MainActivity {
	public String qualificationUrl, licenceUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonTitle("资质");
		setBackTitle(R.string.back);
		findViewById(R.id.title_menu_layout).setVisibility(View.GONE);
		qualificationUrl = getIntent().getStringExtra("qualificationUrl");
		licenceUrl = getIntent().getStringExtra("licenceUrl");
		ImageView iv_qualification_url = (ImageView) findViewById(R.id.iv_qualification_url);
		ImageView vi_licence_url = (ImageView) findViewById(R.id.vi_licence_url);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;

		if(!StringUtils.isBlank(qualificationUrl)){
			RequestCreator loader = Picasso.with(this).load(qualificationUrl);
			// Memory and network policies both skip cache reads and writes, so every opening
			// fetches the image again.
			loader.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
			loader.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
			loader.transform(new Transformation() {
				@Override
				public Bitmap transform(Bitmap source) {
					return scaleBitmap(source, screenWidth);
				}

				@Override
				public String key() {
					// Picasso tells transformations apart by key; the suffix keeps the two images
					// apart, for example width 1080 gives "10801" here and "10802" below.
					return screenWidth + "1";
				}
			});
			loader.into(iv_qualification_url);
		}

		if(!StringUtils.isBlank(licenceUrl)) {
			RequestCreator loader = Picasso.with(this).load(licenceUrl);
			loader.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
			loader.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
			loader.transform(new Transformation() {
				@Override
				public Bitmap transform(Bitmap source) {
					return scaleBitmap(source, screenWidth);
				}

				@Override
				public String key() {
					return screenWidth + "2";
				}
			});
			loader.into(vi_licence_url);
		}

	}
	
	/**
	 * 按比例缩放图片到指定宽度
	 */
	public Bitmap scaleBitmap(Bitmap origin, int newWidth) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		// One factor for both axes keeps the aspect ratio: 540x300 scaled to width 1080 uses 2.0
		// and yields 1080x600.
		float scaleWidth = ((float) newWidth) / width;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);// 使用后乘
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		// createBitmap can return the source itself, so the source is recycled only when a new
		// bitmap replaced it, as Picasso expects a transformation to recycle a source it does not
		// return.
		if (!origin.equals(newBM)) {
			origin.recycle();
		}
		return newBM;
	}

	@Override
	public int getBodyLayoutId() {
		return R.layout.activity_qualifications;
	}

}
