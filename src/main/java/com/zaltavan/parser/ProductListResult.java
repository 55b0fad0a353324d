package com.zaltavan.parser;

import com.zaltavan.bean.ProductItem;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of products.getlist.4.6 as the older product list (ProductsActivity) reads it: the
 * page of products, the result type, the filter cache keys, the activity, and the headers the
 * list shows above its rows (doctor tip, store, recommend card, compliance notice, split words).
 * The page, cache and activity keys are the ones SearchResultParser reads from the same reply.
 */
public class ProductListResult extends BaseParser {

	public static class DoctorTip implements Serializable {
		public String headDesc;
		public String tailDesc;
		public String contactId;
		public String consultUrl;
	}

	public static class StoreInfo implements Serializable {
		public String logoUrl;
		public String bannerUrl;
		public String name;
		public int operateType;
		public String linkUrl;
	}

	public static class RecommendCard implements Serializable {
		public String title;
		public String desc;
		public String keyword;
	}

	public static class HeguiImage implements Serializable {
		public String url;
	}

	public static class HeguiDeptItem implements Serializable {
		public String type;
		public String title;
		public String content;
		public String imageUrl;
		public String buttonText;
		public String linkUrl;
	}

	public static class DoctorItem implements Serializable {
		public String name;
		public String title;
		public String avatarUrl;
		public String hospital;
		public String department;
		public String linkUrl;
	}

	/** The compliance notice for prescription searches. */
	public static class Hegui implements Serializable {
		public String title;
		public String dialogContent;
		public boolean showDialog;
		public String content;
		public String highlight1;
		public String highlight2;
		public String secondContent;
		public int hideSubTitle;
		public ArrayList<HeguiImage> images;
		public ArrayList<HeguiDeptItem> departments;
		public ArrayList<DoctorItem> doctors;
	}

	public static class SplitWordItem implements Serializable {
		public String word;
		public ArrayList<ProductItem> products;
	}

	public static class ProductListInfo implements Serializable {
		public int pageIndex;
		public int totalCount;
		/** 1 results, 2 results of a suggested word, 3 split words, 4 nothing, 5 with a doctor tip. */
		public int resultType;
		public int dataType;
		public String suggestKeyword;
		public String positionTag;
		public String activityTitle;
		public int activityType = -1;
		public long activityStartTime;
		public long activityEndTime;
		public String cachePriceKey;
		public String cacheBrandKey;
		public String cacheCateSecondKey;
		public String cacheCateThirdKey;
		public String cacheFilterFirstKey;
		public String cacheFilterSecondKey;
		public String filterSelectKey;
		public String couponDesc;
		public String insertContent;
		public String insertExtra;
		public boolean showSmartMedicine;
		public ArrayList<ProductItem> products = new ArrayList<ProductItem>();
		public ArrayList<CategoryHandler.SortCategory> categories;
		public ArrayList<String> suggestWords;
		public ArrayList<String> splitKeywords = new ArrayList<String>();
		public ArrayList<SplitWordItem> splitWordGroups;
		public DoctorTip doctorTip;
		public StoreInfo store;
		public RecommendCard recommendCard;
		public Hegui hegui;
	}

	@Override
	public void parse(JSONObject root) {
		JSONObject data = root == null ? null : root.optJSONObject("data");
		if (data == null) {
			return;
		}
		ProductListInfo info = new ProductListInfo();
		result.code = data.optInt("result", 1);
		result.success = true;
		info.pageIndex = data.optInt("currentpage", 1);
		info.totalCount = data.optInt("recordcount", 0);
		info.resultType = data.optInt("resultType", 1);
		info.dataType = data.optInt("dataType", 0);
		info.suggestKeyword = data.optString("newKeyWord");
		info.positionTag = data.optString("positionTag");
		info.cachePriceKey = data.optString("cachepriceoptsuniqukey");
		info.cacheBrandKey = data.optString("cachbranduniqukey");
		info.cacheCateSecondKey = data.optString("cachcateseconddeuniquekey");
		info.cacheCateThirdKey = data.optString("cachcatethirdeuniquekey");
		info.cacheFilterFirstKey = data.optString("cachfilterfirsteuniquekey");
		info.cacheFilterSecondKey = data.optString("cachfiltersecondeuniquekey");
		info.filterSelectKey = data.optString("filterSelectKey");
		info.couponDesc = data.optString("couponDesc");
		info.insertContent = data.optString("insertContent", null);
		info.insertExtra = data.optString("insertExtra", null);
		info.showSmartMedicine = data.optBoolean("isSymptoms", false);
		info.activityTitle = data.optString("activityName");
		if (info.activityTitle.length() > 0) {
			info.activityType = data.optInt("curActivityType", -1);
			info.activityStartTime = data.optLong("activityStartDate");
			info.activityEndTime = data.optLong("activityEndDate");
		}
		info.categories = CategoryHandler.readCategories(data.optJSONArray("categories"));
		info.suggestWords = readStrings(data.optJSONArray("relateSuggest"));
		ArrayList<String> splitKeywords = readStrings(data.optJSONArray("splitKeywords"));
		if (splitKeywords != null) {
			info.splitKeywords = splitKeywords;
		}
		JSONObject itemList = data.optJSONObject("item_list_resp_info");
		if (itemList != null) {
			info.products = readProducts(itemList.optJSONArray("hits"));
		}
		JSONArray splitWords = data.optJSONArray("splitWordGroups");
		if (splitWords != null) {
			info.splitWordGroups = new ArrayList<SplitWordItem>();
			for (int i = 0; i < splitWords.length(); i++) {
				JSONObject json = splitWords.optJSONObject(i);
				SplitWordItem item = new SplitWordItem();
				item.word = json.optString("word");
				item.products = readProducts(json.optJSONArray("hits"));
				info.splitWordGroups.add(item);
			}
		}
		JSONObject doctorTips = data.optJSONObject("doctorTips");
		if (doctorTips != null) {
			info.doctorTip = new DoctorTip();
			info.doctorTip.headDesc = doctorTips.optString("headDepiction");
			info.doctorTip.tailDesc = doctorTips.optString("tailDescription");
			info.doctorTip.contactId = doctorTips.optString("xnId");
			info.doctorTip.consultUrl = doctorTips.optString("doctorConsultation");
		}
		JSONObject store = data.optJSONObject("flagshipStore");
		if (store != null) {
			info.store = new StoreInfo();
			info.store.name = store.optString("brandMerchantName");
			info.store.logoUrl = store.optString("brandImg");
			info.store.bannerUrl = store.optString("bannerImg");
			info.store.linkUrl = store.optString("shopUrl");
			info.store.operateType = store.optInt("shopType");
		}
		JSONObject card = data.optJSONObject("KnowledgeCard");
		if (card != null) {
			info.recommendCard = new RecommendCard();
			info.recommendCard.title = card.optString("title");
			info.recommendCard.desc = card.optString("description");
			info.recommendCard.keyword = card.optString("mapsWord");
		}
		info.hegui = readHegui(data.optJSONObject("hegui"));
		result.data = info;
	}

	private static Hegui readHegui(JSONObject json) {
		if (json == null) {
			return null;
		}
		Hegui hegui = new Hegui();
		hegui.title = json.optString("title");
		hegui.dialogContent = json.optString("dialogContent");
		hegui.showDialog = json.optBoolean("showDialog");
		hegui.content = json.optString("content");
		hegui.highlight1 = json.optString("highlight1");
		hegui.highlight2 = json.optString("highlight2");
		hegui.secondContent = json.optString("secondContent");
		hegui.hideSubTitle = json.optInt("hideSubTitle");
		JSONArray images = json.optJSONArray("images");
		if (images != null) {
			hegui.images = new ArrayList<HeguiImage>();
			for (int i = 0; i < images.length(); i++) {
				HeguiImage image = new HeguiImage();
				image.url = images.optString(i);
				hegui.images.add(image);
			}
		}
		JSONArray departments = json.optJSONArray("departments");
		if (departments != null) {
			hegui.departments = new ArrayList<HeguiDeptItem>();
			for (int i = 0; i < departments.length(); i++) {
				JSONObject item = departments.optJSONObject(i);
				HeguiDeptItem dept = new HeguiDeptItem();
				dept.type = item.optString("type");
				dept.title = item.optString("title");
				dept.content = item.optString("content");
				dept.imageUrl = item.optString("imageUrl");
				dept.buttonText = item.optString("buttonText");
				dept.linkUrl = item.optString("linkUrl");
				hegui.departments.add(dept);
			}
		}
		JSONArray doctors = json.optJSONArray("doctors");
		if (doctors != null) {
			hegui.doctors = new ArrayList<DoctorItem>();
			for (int i = 0; i < doctors.length(); i++) {
				JSONObject item = doctors.optJSONObject(i);
				DoctorItem doctor = new DoctorItem();
				doctor.name = item.optString("doctorName");
				doctor.title = item.optString("title");
				doctor.avatarUrl = item.optString("face");
				doctor.hospital = item.optString("hostpital");
				doctor.department = item.optString("department");
				doctor.linkUrl = item.optString("inqueryUrl");
				hegui.doctors.add(doctor);
			}
		}
		return hegui;
	}

	static ArrayList<String> readStrings(JSONArray array) {
		if (array == null) {
			return null;
		}
		ArrayList<String> strings = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			strings.add(array.optString(i));
		}
		return strings;
	}

	/** The product hits: each hit holds its product, with the fields SearchResultParser reads. */
	static ArrayList<ProductItem> readProducts(JSONArray hits) {
		ArrayList<ProductItem> products = new ArrayList<ProductItem>();
		if (hits == null) {
			return products;
		}
		for (int i = 0; i < hits.length(); i++) {
			JSONObject hit = hits.optJSONObject(i);
			JSONObject json = hit == null ? null : hit.optJSONObject("product");
			if (json == null) {
				continue;
			}
			ProductItem item = new ProductItem();
			item.productId = json.optString("id");
			item.id = item.productId;
			item.productName = json.optString("name");
			item.goodsName = item.productName;
			item.imageUrl = json.optString("img");
			item.img = item.imageUrl;
			item.price = json.optDouble("price", 0);
			item.originalPrice = json.optDouble("marketPrice", 0);
			item.marketPrice = item.originalPrice;
			item.prescription = json.optInt("prescription");
			item.itemGroupId = json.optInt("itemGroupId");
			item.compareCount = json.optInt("compareCount");
			item.compareKey = json.optString("compareKey");
			item.storeNum = json.optString("store");
			item.store = item.storeNum;
			item.cartButtonState = json.optInt("cartButtonState");
			item.series = json.optInt("isSeries") == 1;
			item.onSale = json.optInt("status", 1) == 1;
			item.soldOut = json.optInt("stock", 1) <= 0;
			products.add(item);
		}
		return products;
	}
}
