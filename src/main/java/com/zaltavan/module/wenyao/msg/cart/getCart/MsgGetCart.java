/*
 * Requests the session cart with methodName=getSessionCart and turns the XML reply into cartVo.
 * The constructor builds the same token-only object-array body as the delete-all message. parseXML
 * walks the reply with a pull parser, filling cart totals, a buy list and a gift list of
 * CartItemVO objects that each carry a ProductVO, and keeps any error text in errorStr. Parsing
 * stops at the end of the fully qualified CartVO element.
 */
package com.zaltavan.module.wenyao.msg.cart.getCart;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.module.wenyao.msg.cart.CartItemVO;
import com.zaltavan.module.wenyao.msg.cart.CartVO;
import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取Session里的购物车
 */
public class MsgGetCart extends zaltaVanMessage{

	public static final String MSGTITLE = "添加商品到购物车";
	public CartVO cartVo = new CartVO();
	/**
	 * Stays null unless the reply contains an error element.
	 */
	public String errorStr = null;
	
	public MsgGetCart(IHttpListener listener,String token) {
		super(listener);
		this.msgTitle = MSGTITLE;
		setRequestMethod("POST");
		connectURL = "https://mobile-api.example/centralmobile/servlet/CentralMobileFacadeServlet";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try{
			serializer.setOutput(sw);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "object-array");
			//parameter用户的cookie
			serializer.startTag("", "string");
			serializer.text(token);
			serializer.endTag("", "string");			
			serializer.endTag("", "object-array");									
			serializer.endDocument();
			// Cuts the XML declaration so methodBody starts at the object-array element.
			String str = sw.toString().substring(sw.toString().indexOf("<object-array>"));
			postData = ("methodName=getSessionCart&methodBody="+Uri.encode(str)).getBytes();
		}catch (Throwable e){
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();  //由android.util.Xml创建一个XmlPullParser实例             
		parser.setInput(inStream, "utf-8");               //设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		boolean isEnd = false;
		// These flags record which list is open, so a finished cart item goes to the buy list or
		// the gift list; at most one is true at a time.
		boolean inBuyItemList = false;
		boolean inGifItemtList = false;
		
		// Current product and cart item under construction. Later product and item start tags
		// replace them with fresh objects, leaving the finished ones in the lists untouched.
		ProductVO productVO = null;
		CartItemVO cartItemVO = null;
		while (eventType != XmlPullParser.END_DOCUMENT && !isEnd) {
			switch (eventType){
			case XmlPullParser.START_TAG:
				String curEleName = parser.getName();
				if(curEleName.equalsIgnoreCase("totalquantity")){
					cartVo.totalquantity = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("totalprice")){
					cartVo.totalprice = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("totalsavedprice")){
					cartVo.totalsavedprice = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("error")){
					errorStr = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("buyItemList")){
					// Each list start tag creates a new empty list, so a repeated buyItemList tag
					// discards the items gathered before it.
					cartVo.buyItemList = new ArrayList<CartItemVO>();
					inBuyItemList = true;
					inGifItemtList = false;
				}else if(curEleName.equalsIgnoreCase("gifItemtList")){
					cartVo.gifItemtList = new ArrayList<CartItemVO>();
					inBuyItemList = false;
					inGifItemtList = true;
				}else if(curEleName.equalsIgnoreCase("com.yihaodian.mobile.vo.cart.CartItemVO")){
					// A new cart item starts here; the buyQuantity and updateType branches below
					// fill this object.
					cartItemVO = new CartItemVO();
				}else if(curEleName.equalsIgnoreCase("product")){
					productVO = new ProductVO();
				}else if(curEleName.equalsIgnoreCase("productId")){					
					productVO.productId = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("merchantIds")){					
					productVO.merchantIds = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("merchantId")){					
					productVO.merchantId = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("code")){					
					productVO.code = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("cnName")){					
					productVO.cnName = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("midleDefaultProductUrl")){					
					productVO.midleDefaultProductUrl = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("miniDefaultProductUrl")){					
					productVO.miniDefaultProductUrl = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("maketPrice")){					
					productVO.maketPrice = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("price")){					
					productVO.price = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("canBuy")){					
					// Only the exact text true sets canBuy; True or 1 yields false.
					productVO.canBuy = parser.nextText().equals("true")?true:false;
				}else if(curEleName.equalsIgnoreCase("description")){					
					productVO.description = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("advertisement")){					
					productVO.advertisement = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("shoppingCount")){					
					productVO.shoppingCount = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("buyQuantity")){					
					cartItemVO.buyQuantity = parser.nextText();
				}else if(curEleName.equalsIgnoreCase("updateType")){
					cartItemVO.updateType = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				curEleName = parser.getName();
				// Ending the fully qualified CartVO element stops the loop, so anything after it
				// is not read.
				if (curEleName.equalsIgnoreCase("com.yihaodian.mobile.vo.cart.CartVO")) {
					isEnd = true;
				}else if(curEleName.equalsIgnoreCase("error")){
					isEnd = true;
				}else if(curEleName.equalsIgnoreCase("product")){					
					if(cartItemVO!=null){
						// The finished product is attached to the current item when its element
						// closes; a product seen before any item is attached to nothing.
						cartItemVO.product = productVO;
					}
				}else if(curEleName.equalsIgnoreCase("com.yihaodian.mobile.vo.cart.CartItemVO")){
					// An item that ends before either list has opened is dropped. For example,
					// buyItemList, then an item whose product has productId 5 followed by
					// buyQuantity 2, then the closing tags, leaves one buy item with productId 5
					// and buyQuantity 2.
					if(inBuyItemList){
						if(cartVo.buyItemList!=null){
							cartVo.buyItemList.add(cartItemVO);
						}
					}else if(inGifItemtList){
						if(cartVo.gifItemtList!=null){
							cartVo.gifItemtList.add(cartItemVO);
						}
					}
				}
				break;				
			}
			eventType = parser.next();
		}
	}
}
