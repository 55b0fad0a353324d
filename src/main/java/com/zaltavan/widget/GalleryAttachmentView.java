/*
 * Draws a row of count indicator bitmaps, using currentBitmap for the slot at curIndex when
 * isAttachment is set and otherBitmap for the rest. setCount computes the width that onMeasure
 * reports, so setCount must run after any spacing change.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltavan.R;

public class GalleryAttachmentView extends ImageView {
	private int count;
	private Context mContext;
	private int curIndex = 0;
	private Bitmap currentBitmap;// 当前图片
	private Bitmap otherBitmap;// 其它图片
	private int width;
	private int xOffset = 10;
	private int numWidth;
	private int numHeigth;
	private boolean isAttachment = true;// 是否区分当前图片与其它图片
	Paint paint = new Paint();

	public GalleryAttachmentView(Context context) {
		super(context);
	}

	public GalleryAttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		Resources res = context.getResources();
		currentBitmap = BitmapFactory.decodeResource(res,
				R.drawable.dangqiandrugpicnum2);
		otherBitmap = BitmapFactory.decodeResource(res,
				R.drawable.dangqiandrugpicnum1);
		// Slot width, slot height and gap all start from this one dimension; setCurrentBitmap
		// later replaces the height.
		xOffset = res.getDimensionPixelSize(R.dimen.view_10px);
		numWidth = xOffset;
		numHeigth = xOffset;
	}

	public GalleryAttachmentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentBitmap(Bitmap currentBitmap) {
		this.currentBitmap = currentBitmap;
		// Only the height follows the new bitmap; numWidth keeps its constructor value, so the
		// slot spacing stays the same.
		this.numHeigth = currentBitmap.getHeight();
	}

	public void setOtherBitmap(Bitmap otherBitmap) {
		this.otherBitmap = otherBitmap;
	}

	public boolean isAttachment() {
		return isAttachment;
	}

	public void setAttachment(boolean isAttachment) {
		this.isAttachment = isAttachment;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		// With numWidth and xOffset both 10 px and count 5, the width is (10+10)*5 = 100.
		width = (numWidth + xOffset) * count;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			if (isAttachment) {// 区分当前图片
				if (i == curIndex) {
					// Slot i starts at x = i*(numWidth+xOffset); for example, i = 2 gives 40 px
					// with 10 px sizes.
					canvas.drawBitmap(currentBitmap, numWidth * i + xOffset * i, 0,
							paint);
				} else {
					canvas.drawBitmap(otherBitmap, numWidth * i + xOffset * i, 0,
							paint);
				}
			} else {// 不区分，全部绘制 currentBitmap
				canvas.drawBitmap(currentBitmap, numWidth * i + xOffset * i, 0, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This replaces the size that super measured; the width stays 0 until setCount is called.
		this.setMeasuredDimension(width, numHeigth);
	}

}
