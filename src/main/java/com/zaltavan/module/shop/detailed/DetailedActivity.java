/*
 * Shows one product's pictures, prices, title and HTML description, and lets the user share the
 * name and price by SMS. When the intent carries a product id, the activity requests details from
 * the network behind a cancellable wait dialog; otherwise it takes a cached entry from
 * ListActivity by position. On either path, onProductDetailedSuccess stores the message, fills the
 * views and then requests the description, whose callback loads the HTML and calls the gallery
 * adapter. View updates from both callbacks are posted through the inherited handler.
 */
package com.zaltavan.module.shop.detailed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.GalleryAdapter;
import com.zaltavan.module.shop.list.ListActivity;
import com.zaltavan.net.product.description.IProductDescriptionListener;
import com.zaltavan.net.product.description.MsgProductDescription;
import com.zaltavan.net.product.description.ProductDescriptionAction;
import com.zaltavan.net.product.detailed.IProductDetailedListener;
import com.zaltavan.net.product.detailed.MsgProductDetailed;
import com.zaltavan.net.product.detailed.ProductDetailedAction;
import com.zaltavan.widget.GalleryAttachmentView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DetailedActivity extends ActivityController implements
		IProductDetailedListener,IProductDescriptionListener {
	/**
	 * Intent extra keys: PRODUCTID selects the network path, TITLE sets the first title, and INDEX
	 * picks a cached list entry when no id is given.
	 */
	public static final String PRODUCTID = "productId";
	public static final String TITLE = "title";
	public static final String INDEX = "index";
	private WebView description;
	private TextView detailed_info;
	private TextView descriptionUrl;
	private TextView shop_detailed_title;
	private TextView martprice;
	private TextView zaltavanPrice;
	private Gallery gallery;
	private GalleryAdapter gallery_adapter;
	private GalleryAttachmentView galleryNum;
    private Button queryBtn;
    private Button shareBtn;
	private String productId;
	/**
	 * The last detail message shown, which the share button reads; on the network path it stays
	 * null until the detail callback stores it.
	 */
	private MsgProductDetailed msgProductDetailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_detailed);
		// menu and top_title come from the parent class; the title bar is inserted at position 0
		// of the page layout with a fixed dimension height, so it sits above the page content.
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.shop_detail_layout);
		background
				.addView(top_title, 0, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, this
								.getResources().getDimensionPixelSize(
										R.dimen.view_65px)));
		String title = this.getIntent().getStringExtra(TITLE);
		this.setTitleText(title);
		shop_detailed_title = (TextView) findViewById(R.id.shop_detailed_title);
		description = (WebView) findViewById(R.id.shop_detailed_description);
		martprice = (TextView) findViewById(R.id.shop_detailed_martprice);
		// Placeholder prices with dashes show until details arrive; the strikethrough covers the
		// whole text, from 0 to its length.
		SpannableString ss = new SpannableString("市场价：￥----");
        ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        martprice.setText(ss);
		zaltavanPrice = (TextView) findViewById(R.id.shop_detailed_yiwangprice);
		SpannableString zaltavanPriceText = new SpannableString("示例药房价：￥----");
		zaltavanPrice.setText(zaltavanPriceText);
		gallery_adapter = new GalleryAdapter(this,1);
		galleryNum = (GalleryAttachmentView) findViewById(R.id.gallery_goods_pic_num);
		galleryNum.buildDrawingCache();
		gallery = (Gallery) findViewById(R.id.shop_detailed_gallery);
		gallery.setAdapter(gallery_adapter);
		// Keeps the page indicator in step with the selected picture; its count is set later in
		// onProductDetailedSuccess.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DetailedActivity.this.galleryNum.setCurIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			    
			}
		});
		Button query = (Button) findViewById(R.id.shop_detailed_buybtn);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		productId = this.getIntent().getStringExtra(PRODUCTID);
		if (productId != null) {
			// action is final so that the cancel listener can reach it; cancelling the wait dialog
			// cancels the pending request.
			final ProductDetailedAction action = new ProductDetailedAction(this,"1", productId);
			showWait("正在获取数据，请等待...",
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}

					});
			action.execute();
		} else {
			// Without an id, a detail message is built locally and filled from ListActivity's
			// cached list; if INDEX is out of range nothing is filled and
			// msgProductDetailed.productVO stays unset, and the share button does nothing until one
			// of the two paths has set it.
			msgProductDetailed = new MsgProductDetailed(null,"", "","");
			int indx = this.getIntent().getIntExtra(INDEX, 0);
			if (ListActivity.msgProductDetaileds != null && ListActivity.msgProductDetaileds.productVOs.size() > indx) {
				msgProductDetailed.productVO = ListActivity.msgProductDetaileds.productVOs.get(indx);
				// Called directly here, it fills the views and requests the description just as a
				// network reply would.
				onProductDetailedSuccess(msgProductDetailed);
			}
            
        }
        
        //分享按钮
        shareBtn = (Button)findViewById(R.id.shop_detailed_sharebtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgProductDetailed == null || msgProductDetailed.productVO == null) {
                    return;
                }
                //发短信界面
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                // The SMS body joins the product's cnName and price; ACTION_SENDTO with an empty
                // smsto: address asks for an SMS compose screen with no recipient.
                String shareContent = "我在示例药房“掌上医院”看到了" + msgProductDetailed.productVO.cnName
                    + "只需" + msgProductDetailed.productVO.price + "元。详情400-000-0000";
                intent.putExtra("sms_body", shareContent);
                startActivity(intent);
            }
        });
	}

	@Override
	protected void onStart() {
		// Set before super.onStart(), so the value is already in place when the inherited onStart
		// runs.
		currentViewIndex = 3;
		super.onStart();
	}

	@Override
	public void onProductDetailedSuccess(MsgProductDetailed msg) {
	    // The message and its product id are stored first: the description request at the end uses
	    // productId, and the share button uses msgProductDetailed.
	    msgProductDetailed = msg;
	    productId = msgProductDetailed.productVO.productId;
		dismissDialog();
		// The view updates are queued on the handler, so they may not have run yet when the
		// description request below starts.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The indicator count and the gallery items both come from midleProductUrl; an
				// empty list gives a count of 0 and no items.
				galleryNum.setCount(msg.productVO.midleProductUrl.size());
				for (int i = 0; i < msg.productVO.midleProductUrl.size(); i++)
					gallery_adapter.addItem(msg.productVO.midleProductUrl.get(i), null);
				shop_detailed_title.setText(msg.productVO.cnName);
				SpannableString ss = new SpannableString("市场价：￥"+ msg.productVO.maketPrice);
                ss.setSpan(new StrikethroughSpan(), 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				martprice.setText(ss);
				SpannableString zaltavanPriceText = new SpannableString("示例药房价：￥"+ msg.productVO.price);
				zaltavanPrice.setText(zaltavanPriceText);
				if (detailed_info != null) {
					detailed_info.setVisibility(View.GONE);
					detailed_info.setText("商品名称：" + msg.productVO.cnName);
				}
				if (descriptionUrl != null) {
					descriptionUrl.setVisibility(View.GONE);
					descriptionUrl.setText("了解更多详情，请拨打咨询热线：400-000-0000或登录"+msg.productVO.brandName+"官方网站");
				}
				main_title.setSingleLine();
				DetailedActivity.this.setTitleText(msg.productVO.cnName);
			}
		});

			// Uses the productId just taken from productVO, so both paths fetch the description
			// for the product actually shown.
			ProductDescriptionAction productDescriptionAction = new ProductDescriptionAction(
					this, "1", productId);
			productDescriptionAction.execute();
	}

	@Override
	public void onProductDescriptionSuccess(final MsgProductDescription msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Loads the description HTML with about:blank as the base URL, then calls
				// downLoadImg(false) and notifyDataSetChanged on the gallery adapter that holds
				// the picture URLs added by the detail callback.
				description.loadDataWithBaseURL("about:blank",
						msg.productVO.description, "text/html", "utf-8", null);
				gallery_adapter.downLoadImg(false);
				gallery_adapter.notifyDataSetChanged();
			}
		});

	}
	
	//拨打咨询电话
	private void dial(String telNum) { 
	// Looks up the non-public getITelephony method on TelephonyManager by reflection and makes it
	// callable; a failed lookup is only printed.
	Class<TelephonyManager> c = TelephonyManager.class; 
	Method getITelephonyMethod = null; 
	try { 
        getITelephonyMethod = c.getDeclaredMethod("getITelephony"); 
        getITelephonyMethod.setAccessible(true); 
    } catch (SecurityException e) { 
    	e.printStackTrace(); 
    } catch (NoSuchMethodException e) { 
    	e.printStackTrace(); 
    } 

    // Invokes getITelephony on the system TelephonyManager, then finds a dial(String) method on
    // the returned object and calls it with telNum; each reflection failure is printed and the
    // call is dropped.
    try { 
    	TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
        Object iTelephony = null; 
        iTelephony = getITelephonyMethod.invoke(tManager); 

        Method dial = iTelephony.getClass().getDeclaredMethod("dial",String.class);
        dial.invoke(iTelephony,  telNum); 
        } catch (IllegalArgumentException e) { 
        	e.printStackTrace(); 
        } catch (IllegalAccessException e) { 
        	e.printStackTrace(); 
        } catch (SecurityException e) { 
        	e.printStackTrace(); 
        } catch (NoSuchMethodException e) { 
            e.printStackTrace(); 
        } catch (InvocationTargetException e) { 
            e.printStackTrace(); 
        } 
    } 
}
