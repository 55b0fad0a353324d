/*
 * Parses the paging counters and the btocg_product array of a response's "data" object into a
 * PageResult, which the constructor has already published as the inherited result.data. Each array
 * element becomes a GoodsInfo holding prices, limits, status values and two dates parsed through
 * the shared SimpleDateFormat. Products are appended, so parsing twice on one instance adds to the
 * earlier list.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.GoodsInfo;
import com.zaltavan.util.BaseParser;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductPageParser extends BaseParser {
	/**
	 * Counters hold 0 when their keys are absent, and products starts empty.
	 */
	public static class PageResult implements Serializable {
		public int pageCount;
		public int currentPage;
		public int pageSize;
		public int recordCount;

		public ArrayList<GoodsInfo> products = new ArrayList<GoodsInfo>();
	}

	/**
	 * The HH pattern is 24-hour, so times after noon are read using the 0 to 23 hour field.
	 * SimpleDateFormat is not thread-safe, and this static instance is shared by all parsers.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private PageResult page;

	public ProductPageParser() {
		page = new PageResult();
		super.result.data = page;
	}

	@Override
	public void parseData(JSONObject json) {
		JSONObject result = json.optJSONObject("data");
		if (result == null) {
			return;
		}
		// -1 is stored when the "result" key is missing.
		super.result.code = result.optInt("result", -1);
		page.pageSize = result.optInt("pagesize");
		page.recordCount = result.optInt("recordcount");
		page.pageCount = result.optInt("pagecount");
		page.currentPage = result.optInt("currentpage");
		JSONArray arr = result.optJSONArray("btocg_product");
		// Without the array, the page keeps its new counters and an unchanged product list.
		if (arr == null) {
			return;
		}
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			GoodsInfo product = new GoodsInfo();
			JSONObject node = arr.optJSONObject(i);
			product.goodsId = node.optInt("id");
			product.shopId = node.optInt("gid");
			product.productId = node.optString("product_id");
			product.groupPrice = node.optDouble("price_group");
			product.priceAfterGroup = node.optDouble("price_after_group");
			product.originalPrice = node.optDouble("price_original");
			product.purchaseLimit = node.optInt("user_purchase_limit");
			product.displayAmountLimit = node.optInt("is_display_amount_limit");
			product.deliveryCentralized = node.optInt("is_delivery_centralized");
			product.deliveryFree = node.optInt("is_delivery_free");
			// Both dates share one try block, so if start_time fails to parse, end_time is never
			// attempted. A missing key gives an empty string, and a value with only the day part
			// both throw ParseException.
			try {
				product.startTime = dateFormat.parse(node
						.optString("start_time"));
				product.endTime = dateFormat
						.parse(node.optString("end_time"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			product.limitWay = node.optInt("limit_way");
			product.groupStatus = node.optInt("group_status");
			product.amountSold = node.optInt("amount_sold");
			product.moq = node.optInt("moq");
			product.stockNumber = node.optInt("stockNumber");
			product.productName = node.optString("productname");
			product.groupGift = node.optString("groupgift");
			product.yuanGift = node.optString("yuangift");
			node.optString("mainimg1");
			product.mainImg2 = node.optString("mainimg2");
			node.optString("mainimg3");
			node.optString("mainimg4");
			product.mainImg5 = node.optString("mainimg5");
			node.optString("mainimg6");
			product.startTimeStr = node.optString("start_timeStr");
			node.optString("end_timeStr");
			product.baiduCateName = node.optString("baiducatename");
			product.productNo = node.optString("productno");
			product.speIds = node.optString("speIds");
			// The product is added even when date parsing failed.
			page.products.add(product);
		}
	}

}
