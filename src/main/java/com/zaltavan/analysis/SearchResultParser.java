/*
 * Turns a search response into one SearchResult2 that the constructor places in result.data before
 * parse runs, so parse fills an object callers already hold. parse reads the scalar fields of data
 * first. It then reads optional blocks (category tree, doctor tips, prescription info, flagship
 * store, knowledge card, crumbs, suggestions, recommended keywords), most inside their own try, so
 * a malformed block becomes null without stopping the rest. Product hits and category facets are
 * read last, and only when item_list_resp_info exists. parseProductList applies the same product
 * mapping to nested hit arrays.
 */
package com.zaltavan.analysis;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltavan.bean.CategoryVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.BaseParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索解析结果
 * */
public class SearchResultParser extends BaseParser {

	/**
	 * Created once per parser. parse overwrites the scalar fields on every call, but optional
	 * blocks whose JSON is absent keep whatever an earlier call set.
	 */
	SearchResult2 searchResult = null;
	
	public static class ListItem implements Serializable {
		
	}
	
	public static class PicItem implements Serializable {
		
	}
	
	public static class DoctorItem implements Serializable {
		
	}
	
	/**
	 * Filled from data.prescriptionInfo. Its three lists stay null unless the matching JSON array
	 * is present, and symptom defaults to 0.
	 */
	public static class PrescriptionInfo implements Serializable {
		public String inquiryDesc;
		public String popContent;
		public ArrayList<DoctorItem> doctors;
		public ArrayList<ListItem> listItems;
		public ArrayList<PicItem> pics;
		public boolean isPop;
		public String expectPresName;
		public String searchKey;
		public String locateCityName;
		public int symptom;
	}
	
	/**
	 * Holds three strings from data.doctorTips; parse creates it only when that object exists.
	 */
	public static class DoctorTips implements Serializable {
		public String headDepiction;
		public String tailDescription;
		public String doctorConsultation;
	}
	
	/**
	 * Aggregate of one search response. Number fields fall back to the defaults used in parse
	 * (currentPage 1, resultType 1, others 0), and most list or nested fields stay null when their
	 * JSON is missing.
	 */
	public static class SearchResult2 implements Serializable {

		public DoctorTips doctorTips;

		public PrescriptionInfo prescriptionInfo;

		public String keyword;

		public String newKeyWord;
		/**
		 * Created with the object and only appended to in parse, one entry per recommended
		 * keyword, wrapped in the quote characters shown there.
		 */
		public ArrayList<String> quotedKeywords = new ArrayList<String>();
		public String partOfSpeech;
		
		public boolean isSymptoms;
		public boolean suggestFlag;

		/**
		 * One entry per element of item_list_resp_info.categoryFacet.items, with term as id and
		 * count as count.
		 */
		public ArrayList<CategoryVO> categoryFacets;
		public int pageSize;
		public int recordCount;
		/**
		 * Together with pageSize, this gives the absolute index used as the key in
		 * suggestWordsByPosition.
		 */
		public int currentPage;
		public String searchDesc;
		public int resultType;
		
		/**
		 * Six cache keys copied as plain strings from the matching data keys; each is "" when its
		 * key is absent.
		 */
		public String priceOptsKey;
		public String brandUniqueKey;
		public String secondCategoryKey;
		public String thirdCategoryKey;
		public String firstFilterKey;
		public String secondFilterKey;

		public String seckillStartDate;
		public String seckillEndDate;
		public int seckillStatus;
		public String seckillCurrentTime;
		public ArrayList<Object> categoryList;
		/**
		 * Holds only the non-suggestion hits of item_list_resp_info.hits, so its size can be
		 * smaller than the number of hits.
		 */
		public ArrayList<Goods> products;
		public ArrayList<RecommendKeyword> recommendKeywords;
		/**
		 * 搜索条件提示
		 */
		public ArrayList<String> relateSuggest;

		/**
		 * flagshipStore, knowledgeCard, customCrumbs and doctorConsultation are either filled
		 * completely or set to null. Any missing required key throws, and the catch for that block
		 * then clears it.
		 */
		public FlagshipStore flagshipStore;
		public KnowledgeCard knowledgeCard;
		/**
		 * 相关性提示词
		 */
		public SparseArray<ArrayList> suggestWordsByPosition;
		public CrumbsLink customCrumbs;
		public CrumbsLink doctorConsultation;

		public String activityName;
		/**
		 * Activity type and dates are read only when activityName is non-empty; otherwise they
		 * keep their earlier values.
		 */
		public int activityType;
		public long activityStartDate;
		public long activityEndDate;
		
		public String filterLevel;
		
		/**
		 * 分类树
		 */
		public JSONObject categoryJson = new JSONObject();
	}

	/**
	 * Built from data.flagshipStore. shopType is read with getInt, so a missing or non-numeric
	 * value drops the whole block.
	 */
	public static class FlagshipStore implements Serializable {
		public int shopType;
		public String brandMerchantName;
		public String brandImg;
		public String shopUrl;
	}

	/**
	 * Built from data.KnowledgeCard (capital K). title, description and mapsWord must all be
	 * present, or the card becomes null.
	 */
	public static class KnowledgeCard implements Serializable {
		public String description;
		public String mapsWord;
	}

	/**
	 * One per element of recommends_resp_info; keyWord is "" when that key is absent.
	 */
	public static class RecommendKeyword implements Serializable {
		public String keyWord;
	}

	/**
	 * Shared shape for data.customCrumbsBar and data.doctorConsultation. xnId comes from "xnId",
	 * or from "xnld" when "xnId" is absent.
	 */
	public static class CrumbsLink implements Serializable {
		public String subTitle;
		public String xnId;
	}

	/**
	 * The parser owns one SearchResult2 and puts it in result.data up front, so a caller that
	 * reads result.data sees the same object that parse fills in.
	 */
	public SearchResultParser() {
		searchResult = new SearchResult2();
		result.data = searchResult;
	}

	/**
	 * Does nothing if root or its data object is null; otherwise result.code comes from
	 * data.result (default 0). The early return before the product section means a response
	 * without item_list_resp_info leaves products and categoryFacets untouched.
	 */
	@Override
	public void parse(JSONObject rootJSON) {
		// Logs before the null check; string concatenation prints a null root as "null" rather
		// than throwing.
		Logger.infoTagged("product", ": " + rootJSON);
		if (rootJSON == null)
			return;
		JSONObject JSONdata = rootJSON.optJSONObject("data");
		if (JSONdata == null)
			return;
		result.code = JSONdata.optInt("result", 0);

		searchResult.keyword = JSONdata.optString("keyword");
		searchResult.partOfSpeech = JSONdata.optString("partOfSpeech", "");
		searchResult.suggestFlag = JSONdata.optBoolean("suggestFlag");
		
		// These keys are lower-case in the JSON. currentPage defaults to 1, the first page.
		searchResult.pageSize = JSONdata.optInt("pagesize", 0);
		searchResult.recordCount = JSONdata.optInt("recordcount", 0);
		searchResult.currentPage = JSONdata.optInt("currentpage", 1);
		searchResult.searchDesc = JSONdata.optString("searchDesc");

		searchResult.priceOptsKey = JSONdata.optString("cachepriceoptsuniqukey");
		searchResult.brandUniqueKey = JSONdata.optString("cachbranduniqukey");
		searchResult.secondCategoryKey = JSONdata.optString("cachcateseconddeuniquekey");
		searchResult.thirdCategoryKey = JSONdata.optString("cachcatethirdeuniquekey");
		searchResult.firstFilterKey = JSONdata.optString("cachfilterfirsteuniquekey");
		searchResult.secondFilterKey = JSONdata.optString("cachfiltersecondeuniquekey");
		searchResult.filterLevel = JSONdata.optString("filterlevel");

		// 处理活动信息
		searchResult.activityName = JSONdata.optString("activityName");
		// TextUtils.isEmpty treats both null and "" as empty. optString yields "" when
		// activityName is missing, so the activity fields are skipped.
		if (!TextUtils.isEmpty(searchResult.activityName)) {
			searchResult.activityType = JSONdata.optInt("curActivityType");
			searchResult.activityStartDate = JSONdata.optLong("activityStartDate");
			searchResult.activityEndDate = JSONdata.optLong("activityEndDate");
		}

		// 三级分类
		try {
			// Maps each category id to its children array; categories without children get no
			// entry.
			JSONObject childrenById = new JSONObject();
			JSONArray categoryArr = JSONdata.optJSONArray("categories");
			// Stores the raw categories array. org.json's put with a null value removes the key,
			// so without categories only category_list_resp_info remains, holding an empty object.
			searchResult.categoryJson.put("category_second_list_resp_info", categoryArr);
			if (categoryArr != null) {
				searchResult.categoryList = new ArrayList<Object>();
				for (int i = 0; i < categoryArr.length(); i++) {
					// getJSONObject throws when an element isn't an object, and getString throws
					// when id is missing. The catch at the end of this try then also skips
					// doctorTips and prescriptionInfo, because they share the try.
					JSONObject category = categoryArr.getJSONObject(i);
					String id = category.getString("id");
					JSONArray children = category.optJSONArray("children");
					if (children != null) {
						childrenById.put(id, children);
					}
				}
			}
			searchResult.categoryJson.put("category_list_resp_info", childrenById);
			
			//doctorTips
			JSONObject doctorTipsJsonData = JSONdata.optJSONObject("doctorTips");
			if(doctorTipsJsonData != null){
				searchResult.doctorTips = new DoctorTips();
				String customCrumbsBar = doctorTipsJsonData.optString("customCrumbsBar");
				searchResult.doctorTips.doctorConsultation = doctorTipsJsonData.optString("doctorConsultation");
				searchResult.doctorTips.headDepiction = doctorTipsJsonData.optString("headDepiction");
				searchResult.doctorTips.tailDescription = doctorTipsJsonData.optString("tailDescription");
			}
			
			//prescriptionInfo
			JSONObject prescriptionInfoJsonData = JSONdata.optJSONObject("prescriptionInfo");
			if(prescriptionInfoJsonData != null){
				// Created as soon as the object exists, so it stays non-null even if a list below
				// throws.
				searchResult.prescriptionInfo = new PrescriptionInfo();
				String prescriptionDesc = prescriptionInfoJsonData.optString("prescriptionDesc");
				searchResult.prescriptionInfo.inquiryDesc = prescriptionInfoJsonData.optString("inquiryDesc");
				
				searchResult.prescriptionInfo.isPop = prescriptionInfoJsonData.optBoolean("isPop");				
				searchResult.prescriptionInfo.popContent = prescriptionInfoJsonData.optString("popContent");
				searchResult.prescriptionInfo.expectPresName = prescriptionInfoJsonData.optString("expectPresName");
				searchResult.prescriptionInfo.searchKey = prescriptionInfoJsonData.optString("searchKey");
				searchResult.prescriptionInfo.locateCityName = prescriptionInfoJsonData.optString("locateCityName");
				searchResult.prescriptionInfo.symptom = prescriptionInfoJsonData.optInt("symptom",0);
				
				//doctors
				JSONArray doctors = prescriptionInfoJsonData.optJSONArray("doctors");
				// doctors, listItems and pics each add one item per array element, so list sizes
				// match the JSON array lengths when every element is an object.
				if(doctors != null){
					searchResult.prescriptionInfo.doctors = new ArrayList<DoctorItem>();
					for(int i = 0; i < doctors.length(); i++){
						DoctorItem oneDoctorInfo = new DoctorItem();
						JSONObject jsonDoctorInfo = doctors.optJSONObject(i);
						String department = jsonDoctorInfo.optString("department","");
						int doctorId = jsonDoctorInfo.optInt("doctorId");
						String doctorName = jsonDoctorInfo.optString("doctorName");
						String face = jsonDoctorInfo.optString("face");
						String goodAt = jsonDoctorInfo.optString("goodAt");
						String hostpital = jsonDoctorInfo.optString("hostpital");						
						String inqueryUrl = jsonDoctorInfo.optString("inqueryUrl");
						String title = jsonDoctorInfo.optString("title");
						searchResult.prescriptionInfo.doctors.add(oneDoctorInfo);
					}
				}
				
				//listItems
				JSONArray listItems = prescriptionInfoJsonData.optJSONArray("listItems");
				if(listItems != null){
					searchResult.prescriptionInfo.listItems = new ArrayList<ListItem>();
					for(int i = 0; i < listItems.length(); i++){
						ListItem oneListItem = new ListItem();
						JSONObject jsonListInfo = listItems.optJSONObject(i);
						String title = jsonListInfo.optString("title");
						String content = jsonListInfo.optString("content");
						String imgUrl = jsonListInfo.optString("imgUrl");
						String btnName = jsonListInfo.optString("btnName");
						String btnUrl = jsonListInfo.optString("btnUrl");
						String style = jsonListInfo.optString("style");
						searchResult.prescriptionInfo.listItems.add(oneListItem);
					}
				}
				
				//pics
				JSONArray pics = prescriptionInfoJsonData.optJSONArray("pics");
				if(pics != null){
					searchResult.prescriptionInfo.pics = new ArrayList<PicItem>();
					for(int i = 0; i < pics.length(); i++){
						PicItem onePicItem = new PicItem();
						JSONObject jsonPicInfo = pics.optJSONObject(i);
						String picUrl = jsonPicInfo.optString("picUrl");
						searchResult.prescriptionInfo.pics.add(onePicItem);
					}
				}
			}
		} catch (Exception e) {
		}
		
		// The seckill fields and those below are read outside any try, so they are set even when
		// an optional block above failed.
		searchResult.seckillStartDate = JSONdata.optString("seckill_start_date");
		searchResult.seckillEndDate = JSONdata.optString("seckill_end_date");
		searchResult.seckillStatus = JSONdata.optInt("seckill_status");
		searchResult.seckillCurrentTime = JSONdata.optString("seckillCurrentTime");
		searchResult.isSymptoms = JSONdata.optBoolean("isSymptoms",false);
		
		// 处理其他结果
		searchResult.resultType = JSONdata.optInt("resultType", 1);
		searchResult.newKeyWord = JSONdata.optString("newKeyWord");

		// 旗舰店信息(如果获取到错误,不处理)
		try {
			JSONObject flagshipStore = JSONdata.optJSONObject("flagshipStore");
			if (flagshipStore != null) {
				searchResult.flagshipStore = new FlagshipStore();
				// Every read here uses get*, so any missing key throws, and the catch sets
				// flagshipStore to null rather than leaving it half filled.
				String brandLogo = flagshipStore.getString("brandLogo");
				searchResult.flagshipStore.brandMerchantName = flagshipStore
						.getString("brandMerchantName");
				searchResult.flagshipStore.brandImg = flagshipStore.getString("brandImg");
				searchResult.flagshipStore.shopUrl = flagshipStore.getString("shopUrl");
				searchResult.flagshipStore.shopType = flagshipStore.getInt("shopType");
			}
		} catch (Exception e) {
			searchResult.flagshipStore = null;
		}

		// 知识卡片(如果获取到错误,不处理)
		try {
			JSONObject knowledgeCardJson = JSONdata.optJSONObject("KnowledgeCard");
			if (knowledgeCardJson != null) {
				searchResult.knowledgeCard = new KnowledgeCard();
				String title = knowledgeCardJson.getString("title");
				searchResult.knowledgeCard.description = knowledgeCardJson.getString("description");
				searchResult.knowledgeCard.mapsWord = knowledgeCardJson.getString("mapsWord");
			}
		} catch (Exception e) {
			searchResult.knowledgeCard = null;
		}

		// 面包屑(如果获取到错误,不处理)
		try {
			JSONObject crumbsJson = JSONdata.optJSONObject("customCrumbsBar");
			if (crumbsJson != null) {
				searchResult.customCrumbs = new CrumbsLink();
				String title = crumbsJson.getString("title");
				searchResult.customCrumbs.subTitle = crumbsJson.getString("subTitle");
				// optString with a null fallback returns null when xnId is absent. getString then
				// reads xnld and throws if that key is also missing, which clears customCrumbs.
				searchResult.customCrumbs.xnId = crumbsJson.optString("xnId", null);
				if (searchResult.customCrumbs.xnId == null)
					searchResult.customCrumbs.xnId = crumbsJson.getString("xnld");
			}
		} catch (Exception e) {
			searchResult.customCrumbs = null;
		}

		// 关联推荐(如果获取到错误,不处理)
		try {
			JSONArray relateSuggest1 = JSONdata.optJSONArray("relateSuggest");
			if (relateSuggest1 != null) {
				searchResult.relateSuggest = new ArrayList<String>();
				for (int i = 0; i < relateSuggest1.length(); i++) {
					// A failure on any element discards the whole list, not just that entry.
					String relateSuggestStr = relateSuggest1.getString(i);
					searchResult.relateSuggest.add(relateSuggestStr);
				}
			}
		} catch (Exception e) {
			searchResult.relateSuggest = null;
		}
		
		//问医生(如果获取到错误,不处理)
		try{
			JSONObject doctorConsultation1 = JSONdata.optJSONObject("doctorConsultation");
			if(doctorConsultation1 != null){
				searchResult.doctorConsultation = new CrumbsLink();
				String title = doctorConsultation1.getString("title");
				searchResult.doctorConsultation.subTitle = doctorConsultation1.getString("subTitle");
				// Same xnId-then-xnld lookup as customCrumbs. A missing title or subTitle, or both
				// ids missing, sets doctorConsultation to null.
				searchResult.doctorConsultation.xnId = doctorConsultation1.optString("xnId", null);
				if (searchResult.doctorConsultation.xnId == null)
					searchResult.doctorConsultation.xnId = doctorConsultation1.getString("xnld");
			}
		} catch (Exception e){
			searchResult.doctorConsultation = null;
		}

		// 推荐关键词 (如果获取到错误,不处理)
		try {
			JSONArray relateBrand1 = JSONdata.optJSONArray("recommends_resp_info");
			if (relateBrand1 != null) {
				searchResult.recommendKeywords = new ArrayList<RecommendKeyword>();
				for (int i = 0; i < relateBrand1.length(); i++) {
					JSONObject brand2 = relateBrand1.optJSONObject(i);
					RecommendKeyword brand3 = new RecommendKeyword();
					// brand2 comes from optJSONObject, so a non-object element throws here and the
					// catch drops every recommended keyword. Entries already added to
					// quotedKeywords remain.
					brand3.keyWord = brand2.optString("keyWord", "");
					
					JSONArray productHits = brand2.optJSONArray("productHits");
					ArrayList<Goods> goodsArrayList = this.parseProductList(productHits);
					
					searchResult.recommendKeywords.add(brand3);
					// Example: a keyWord of cold adds the entry ”cold” to quotedKeywords.
					searchResult.quotedKeywords.add("”"+brand3.keyWord+"”");
				}
			}
		} catch (Exception e) {
			searchResult.recommendKeywords = null;
		}

		// Without item_list_resp_info, parse stops here. products, suggestWordsByPosition and
		// categoryFacets then keep their earlier values (null on a fresh parser).
		JSONObject catList = JSONdata.optJSONObject("item_list_resp_info");
		if (catList == null)
			return;

		// 商品列表
		JSONArray products = catList.optJSONArray("hits");
		if (products != null) {
			searchResult.products = new ArrayList<Goods>();
			// Both containers are replaced on every parse that has hits, even if every hit is a
			// suggestion slot.
			searchResult.suggestWordsByPosition = new SparseArray<ArrayList>();
			int size = products.length();
			for (int i = 0; i < size; i++) {
				Goods g = new Goods();
				JSONObject hit = products.optJSONObject(i);
				// Null entries are skipped, but i still advances, so later hits keep their
				// positions in the page.
				if (hit == null)
					continue;
				JSONObject productJson = hit.optJSONObject("product");
				// Hits whose product type is "0" carry suggestion keywords instead of goods and
				// add nothing to products.
				if (productJson.optString("type").equals("0")) {
					//suggest keyword
					ArrayList<String> suggestWords = new ArrayList<String>();
					JSONArray jsonArrKeyword = productJson.optJSONArray("suggestKeyWord");
					if (jsonArrKeyword != null) {
						int count = jsonArrKeyword.length();
						for(int ii = 0; ii<count; ii++){
							suggestWords.add(jsonArrKeyword.optString(ii));
						}
						// The key is the hit's overall index minus one. For example, pageSize 20,
						// currentPage 3 and i 4 give 20*2+4-1 = 43. Only hits that have a
						// suggestKeyWord array get an entry.
						searchResult.suggestWordsByPosition.put(
								//全部索引 当前索引
								searchResult.pageSize * (searchResult.currentPage-1) + i -1, suggestWords);
					}
					
				} else {
					double seckillPrice = productJson.optDouble("seckillPrice");
					int limit = productJson.optInt("limit");
					int avaliableQuality = productJson.optInt("avaliableQuality");
					int boughtFlag = productJson.optInt("boughtFlag");
					int stock = productJson.optInt("stock");

					g.id = productJson.optString("id");
					productJson.optString("attrLabels");
					g.salesCount = productJson.optInt("salesCount");
					g.filter = productJson.optString("filter");
					g.brandId = productJson.optString("brandId");
					g.morePrice = productJson.optDouble("morePrice");
					g.buyTypeOne = productJson.optInt("buyType") == 1;
					g.store = productJson.optString("store");
					String goodsUserGradeRate = productJson.optString("goodsUserGradeRate");
					g.productDescription = productJson.optString("productDescription");
					// store is split on underscores, and storeId is set only when exactly two
					// parts result. For example, "s_15" gives 15, while "15" or "a_b_15" leaves
					// storeId unchanged.
					String[] storeParts = g.store.split("_");
					if (storeParts.length == 2) {
						g.storeId = Integer.parseInt(storeParts[1]);
					}
					g.prescription = productJson.optInt("prescription");
					String name = productJson.optString("name");
					if (name != null)
						g.name = name.trim();
					g.setSpecialStatus(productJson.optInt("specialStatus"));
					g.setStatus(productJson.optInt("status"));
					g.productNo = productJson.optString("productNo");
					g.color = productJson.optString("color");
					g.marketPrice = productJson.optDouble("marketPrice"); // 市场价
					g.brandMerchantName = productJson.optString("brandMerchantName");
					g.attribute = productJson.optString("attribute"); // 规格
					g.img = productJson.optString("img");
					g.saleType = productJson.optInt("saleType");
					g.userGrade = productJson.optInt("userGrade");
					g.subTotalScore = productJson.optDouble("subTotalScore");
					g.gift = productJson.optString("gift");
					g.littlePic = productJson.optInt("littlePic");
					g.comments = productJson.optInt("comments", 0);
					g.setShowPic(productJson.optInt("showPic"));
					g.category = productJson.optString("category");
					g.time = productJson.optString("time");
					g.byName = productJson.optString("byName");
					g.price = productJson.optDouble("price"); // 售价
					double pcSalePrice = productJson.optDouble("pcSalePrice");
					g.priceRange = productJson.optString("priceRange");
					g.notSaleProvincesFlag = productJson.optBoolean("notSaleProvincesFlag");
					g.itemId = productJson.optString("itmeId");
					g.activity = productJson.optString("activity");
					g.materialType = productJson.optString("materialtype");
					g.setActivityDesc(productJson.optString("activityDesc"));
					productJson.optInt("tcFlag");

					g.sellerCount = productJson.optInt("sellerCount", 0); // 商品相同编号的数量
					g.itemGroupId = productJson.optInt("itemGroupId", 0); // 商品分组ID
					g.skuId = productJson.optInt("skuId", 0);
					productJson.optInt("isGlobal", 0);
					productJson.optInt("isGoldMedal", 0);
					productJson.optString("venderType");

					// displayTag is computed only after every other field of g has been assigned.
					g.displayTag = g.buildDisplayTag();

					productJson.optInt("couponFlag", 0);
					searchResult.products.add(g);
				}
			}
		}

		// facet
		JSONObject facetCategory = catList.optJSONObject("categoryFacet");
		// Facets come from the same item_list_resp_info object; categoryFacets is replaced only
		// when items exists.
		if (facetCategory != null) {
			JSONArray items = facetCategory.optJSONArray("items");
			if (items != null) {
				searchResult.categoryFacets = new ArrayList<CategoryVO>();
				for (int i = 0, len = items.length(); i < len; i++) {
					CategoryVO category = new CategoryVO();
					JSONObject categoryJson = items.optJSONObject(i);
					// term supplies the category id as an int; a non-numeric term gives 0.
					category.id = categoryJson.optInt("term");
					category.count = categoryJson.optInt("count");
					searchResult.categoryFacets.add(category);
				}// end for
			}
		}
	}
	
    /**
     * Maps the hits of a nested product array to Goods, using the same key-to-field mapping as the
     * product branch of parse but without the type check or displayTag. Null input returns an
     * empty list, and null hits are skipped.
     */
    private ArrayList<Goods> parseProductList(JSONArray jsonArr){
    	ArrayList<Goods> products = new ArrayList<Goods>();
    	if(jsonArr != null){
    		int length = jsonArr.length();
    		for(int i = 0; i <length; i++){
    			Goods g = new Goods();
    			JSONObject hit = jsonArr.optJSONObject(i);
    			if (hit == null)
    				continue;
    			JSONObject productJson = hit.optJSONObject("product");
				double seckillPrice = productJson.optDouble("seckillPrice");
				int limit = productJson.optInt("limit");
				int avaliableQuality = productJson.optInt("avaliableQuality");
				int stock = productJson.optInt("stock");
				
				g.id = productJson.optString("id");
				g.salesCount = productJson.optInt("salesCount");
				g.filter = productJson.optString("filter");
				g.brandId = productJson.optString("brandId");
				g.morePrice = productJson.optDouble("morePrice");
				g.buyTypeOne = productJson.optInt("buyType") == 1;
				g.store = productJson.optString("store");
				g.notSaleProvincesFlag = productJson.optBoolean("notSaleProvincesFlag");
				g.priceRange = productJson.optString("priceRange");
				String goodsUserGradeRate = productJson.optString("goodsUserGradeRate");
				g.productDescription = productJson.optString("productDescription");
				// Same rule as in parse: storeId is set only when store splits into exactly two
				// parts.
				String[] storeParts = g.store.split("_");
				if (storeParts.length == 2) {
					g.storeId = Integer.parseInt(storeParts[1]);
				}
				g.prescription = productJson.optInt("prescription");
				String name = productJson.optString("name");
				if (name != null)
					g.name = name.trim();
				g.setSpecialStatus(productJson.optInt("specialStatus"));
				g.setStatus(productJson.optInt("status"));
				g.productNo = productJson.optString("productNo");
				g.color = productJson.optString("color");
				g.marketPrice = productJson.optDouble("marketPrice"); // 市场价
				g.brandMerchantName = productJson.optString("brandMerchantName");
				g.attribute = productJson.optString("attribute"); // 规格
				g.img = productJson.optString("img");
				g.saleType = productJson.optInt("saleType");
				g.userGrade = productJson.optInt("userGrade");
				g.subTotalScore = productJson.optDouble("subTotalScore");
				g.gift = productJson.optString("gift");
				g.littlePic = productJson.optInt("littlePic");
				g.comments = productJson.optInt("comments", 0);
				g.setShowPic(productJson.optInt("showPic"));
				g.category = productJson.optString("category");
				g.time = productJson.optString("time");
				g.byName = productJson.optString("byName");
				g.price = productJson.optDouble("price"); // 售价
				double pcSalePrice = productJson.optDouble("pcSalePrice");
				g.itemId = productJson.optString("itmeId");
				g.activity = productJson.optString("activity");
				g.materialType = productJson.optString("materialtype");
				g.setActivityDesc(productJson.optString("activityDesc"));
				productJson.optInt("tcFlag");

				g.sellerCount = productJson.optInt("sellerCount", 0); // 商品相同编号的数量
				g.itemGroupId = productJson.optInt("itemGroupId", 0); // 商品分组ID
				g.skuId = productJson.optInt("skuId", 0);
				productJson.optInt("isGlobal", 0);
				productJson.optInt("isGoldMedal", 0);
				productJson.optString("venderType");
				productJson.optInt("couponFlag", 0);
				products.add(g);
    		}
    	}
    	
    	// Never null; the list holds one Goods per non-null hit.
    	return products;
    }
}
