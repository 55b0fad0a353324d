/*
 * Fills the first child of a horizontal scroller with one card per combo product and opens a
 * purchase dialog when a card is tapped. addCombos inflates each card and bindComboItem fills in
 * its name, prices, item count, optional comment and a row of thumbnails joined by plus icons. A
 * tap goes through showProductDialog, which reports an event, builds a Goods from the combo and
 * routes the dialog's chosen action back to the host activity. The click and dialog code cast the
 * context to NewProductActivity, so the view must live in that activity.
 */
package com.zaltavan.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonMatchScrollView extends HorizontalScrollView{
	private Context context;
	private LayoutInflater inflater;
	public CommonMatchScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 往HSV中添加信息
	 * @param products
	 */
	public void addCombos(ArrayList<ProductDetailVO> products){
		// The scroller's first child must be a LinearLayout. Cards are appended to it and never
		// cleared, so calling addCombos twice shows every combo twice.
		final LinearLayout comboLayout =(LinearLayout)getChildAt(0);
		int productsCount = products.size();

		for (int i = 0; i < productsCount; i++) {
			final ProductDetailVO product = products.get(i);
			// Passing the parent with attach set to false gives the card the parent's layout
			// params; the card is then added explicitly once it has been bound.
			final View commonMatchItem = this.inflater.inflate(R.layout.taocan_common_match_item, comboLayout, false);

			// The card's index within this call's list is what the click later reports as
			// itemPosition.
			final int position=i;

			//绑定布局属性
			bindComboItem(product, commonMatchItem, position);

			comboLayout.addView(commonMatchItem);

		}
	}

	private void bindComboItem(final ProductDetailVO product,View commonMatchItem,final int position){

		final LinearLayout ll_taocan_root = (LinearLayout) commonMatchItem.findViewById(R.id.ll_taocan_root);
		final TextView title = (TextView) commonMatchItem.findViewById(R.id.title);
		final TextView totalPrice = (TextView) commonMatchItem.findViewById(R.id.total_price);
		final TextView totalOriginalPrice = (TextView) commonMatchItem.findViewById(R.id.original_total_price);
		final TextView totalNum = (TextView) commonMatchItem.findViewById(R.id.total_num);
		final TextView pharmacistComment = (TextView) commonMatchItem.findViewById(R.id.pharmacist_comment);

		//更新到界面上
		final LinearLayout product_combination_layout = (LinearLayout) commonMatchItem.findViewById(R.id.product_combination_layout);

		title.setText(product.productName);
		totalPrice.setText(MiscUtils.formatYuan(product.tcPriceNewPrice));
		totalOriginalPrice.setText("原价"+MiscUtils.formatYuan(product.tcPriceOldPrice));
		totalNum.setText("合计"+String.valueOf(product.productCount)+"件");
		setCommentText(pharmacistComment,product.comboComRole,product.comboComment);

		// A plus icon goes before entries 1 and 2, and entry 2 becomes a "more" marker. For
		// example, two entries give image, plus, image, and four or more give image, plus, image,
		// plus, more.
		int len = product.comboProducts.size();
		for(int i = 0;i<len;i++){
			ProductDetailVO info = product.comboProducts.get(i);
			LinearLayout subCombinationItem = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.taocan_common_match_item_product_item, product_combination_layout, false);
			ImageView productImg = (ImageView) subCombinationItem.findViewById(R.id.product_img);
			TextView productNum = (TextView) subCombinationItem.findViewById(R.id.product_num);
			if(i==0){
				//第一个
				ImageLoader2.load(this.context, info.mainImg5, productImg);
				productNum.setText(formatProductNumber(info));
			}else if(i==1){
				//第二个
				product_combination_layout.addView(createPlusIcon());//加上+号
				ImageLoader2.load(this.context, info.mainImg5, productImg);
				productNum.setText(formatProductNumber(info));
			}else if(i ==2){
				//第三个
				product_combination_layout.addView(createPlusIcon());
				// The more marker shrinks to 24dp square. The cast requires the image's parent in
				// the item layout to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) productImg.getLayoutParams();
				lp.width = MiscUtils.dp2pxContext(this.context,24);
				lp.height = MiscUtils.dp2pxContext(this.context,24);
				productImg.setLayoutParams(lp);
				productImg.setImageDrawable(this.context.getResources().getDrawable(R.drawable.common_match_more));//大于两个，则显示更多的图片

				productNum.setText("...");

			}

			product_combination_layout.addView(subCombinationItem);

		}

		//设置点击事件
		ll_taocan_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A second quick tap is dropped before anything is reported or any dialog is
				// built.
				if(((NewProductActivity)context).isDoubleClick()) {
					return;
				}

				showProductDialog(position,product);
			}
		});
	}

	/**
	 * 创建加号图标
	 */
	private ImageView createPlusIcon(){
		ImageView iv = new ImageView(context);
		int w = MiscUtils.dp2pxContext(context, 12);
		int h = MiscUtils.dp2pxContext(context, 12);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = MiscUtils.dp2pxContext(context,10);
		lp.rightMargin = MiscUtils.dp2pxContext(context,10);
		iv.setLayoutParams(lp);
		iv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus));
		return iv;
	}

	/**
	 * 格式化数量
	 */
	private String formatProductNumber(ProductDetailVO info){
		StringBuilder sb = new StringBuilder();
		// The result is the formatted unit price, then "x", the count and a unit suffix. For
		// example, a count of 2 yields the formatted price followed by "x2件".
		sb.append(MiscUtils.formatYuan(info.tcdDetailPrice));
		sb.append("x");
		sb.append(info.tcdDetailCount).append("件");
		return sb.toString();
	}

	/**
	 * 设置点评内容
	 * @param pharmacistComment
	 * @param role
	 * @param comment
	 */
	private void setCommentText(TextView pharmacistComment,String role,String comment){
		// INVISIBLE rather than GONE keeps the comment's space in the card even when there is no
		// comment.
		if(StringUtils.isBlank(comment)){
			pharmacistComment.setText("");
			pharmacistComment.setVisibility(View.INVISIBLE);
		}else{
			// When a comment exists but no role is given, a fixed default label is used in front
			// of it.
			if(StringUtils.isBlank(role)){
				role = "药师点评";
			}
			// The text is joined with a full-width colon, as role："comment".
			String txt = role+"："+comment;
			pharmacistComment.setText(txt);
			pharmacistComment.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 展示商品详情对话框
	 * @param annotationPosition
	 * @param product
	 */
	private void showProductDialog(int annotationPosition, final ProductDetailVO product) {
		// Any exception while reporting or building and showing the dialog is printed and
		// swallowed, so a tap never crashes the view.
		try {
			final int position = annotationPosition;
			HashMap<String,String> map = new HashMap<String ,String>();
			map.put("itemId", "I3403");
			map.put("itemPosition",String.valueOf(position));
			ReportUtils.reportWithLocationDefaults(map);


			// A single Goods is built per tap and captured by the listener, so every action in
			// that dialog acts on the same product id and price.
			final Goods goods = new Goods();
			goods.productId = product.id;
			goods.price = product.tcPriceNewPrice;
			goods.productType = product.productNo;
			goods.goodsName = product.productName;
			goods.label = 3;//标记为套餐

			ComboProductDialog.ComboProductDialogBuilder builder = new ComboProductDialog.ComboProductDialogBuilder(context);
			builder.setProduct(product);
			builder.setListener(new ComboProductDialog.OnBuyActionListener() {
				@Override
				public void onBuyAction(int which) {

					try {
						// The click is reported before branching, so it is sent for every action
						// index, including ones that match no branch.
						ReportUtils.reportClick("I3404");//点击加入购物车、立即购买和药品详情等，才上报这个，
						// Indexes 1 and 2 both add the combo through the activity. 3 opens
						// pharmacist consultation and stores the combo's big catalog id as a
						// string. 4 opens the activity's product ask URL in an H5 page. 5 builds
						// cart JSON for one unit and adds it through CartHelper.
						if(which == 1 || which == 2){
							((NewProductActivity)context).addToCartByType(goods,null, 1);
						}else if(which == 3){//咨询医师
							((NewProductActivity)context).openPharmacistConsult();
							((NewProductActivity)context).fallbackCatalogId = Integer.toString(product.bigCatalogId);
						}else if (which == 4){//查看详情
							ProductDetailInfo productDetailInfo = ((NewProductActivity)context).product;

							// The activity's own product, not the combo, supplies the URL, and
							// nothing opens while that product is null.
							if(productDetailInfo!=null){
								Intent intent = H5Navigator.createH5Intent(context, productDetailInfo.askUrl);
								intent.putExtra("condition", productDetailInfo.askUrl);
								intent.putExtra("is_duokebao_should_show",false);
								// NEW_TASK lets startActivity work from this context without
								// relying on it being an activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}else if(which == 5){
							String json = "";
							try {
								json = CartHelper.buildCartItemJson(goods.productId, 1);
							} catch (Exception e) {
							}
							CartHelper.addToCart(json, null, (NewProductActivity)context,((NewProductActivity)context).mainHandler,false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			ComboProductDialog dialog = builder.build();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
