package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of purchase history. currentpage, pagecount and recordcount describe paging, and
 * productList holds the items on this page.
 */
public class MyBuyQueryVO {
	/*
	 * "currentpage":1,"pagecount":1, "productList": [ { "buytime":
	 * "2018-11-23 12:15", "itemId": 841173, "itemType": 1, "productImgUrl":
	 * "http://img12.360buyimg.com/n1/jfs/t1/16847/9/6277/65238/5bfa3da8E6cb415ef/8fdd2a9f228daf9d.jpg",
	 * "productName": "美迪惠尔面膜套装保湿面膜舒缓爽肤水补水面膜女 韩国面膜药妆进口化妆品 双迪惠", "productNo": "1537338386",
	 * "recommedStg": "14", "stock": 999 }, { "buytime": "2018-11-26 12:05",
	 * "itemId": 1397484, "itemType": 1, "productImgUrl":
	 * "http://img14.360buyimg.com/n1/jfs/t1/23967/22/3432/109165/5bfc49d6Efa712807/7cae85fb13eb3b84.jpg",
	 * "productName":
	 * "法布芬(Farbon)货真价实升级版六力水乳护肤品套装 四肤两水两乳 水乳15件套装保湿补水滋润学生", "productNo":
	 * "1537338384", "recommedStg": "14", "stock": 999 } ], "recordcount": 3,
	 * "recommenEnglishName": "14", "recommenName": "大家买过好用的餐巾纸"
	 */

	@Expose
	public String recommenName;
	@Expose
	public String recommenEnglishName;
	@Expose
	public int currentpage;
	@Expose
	public int recordcount;
	@Expose
	public int pagecount;

	/**
	 * Null when the key is absent; an empty JSON array gives an empty list.
	 */
	@Expose
	public ArrayList<MyBuyInfo> productList;

	/**
	 * This is a non-static inner class, so each instance belongs to a MyBuyQueryVO instance.
	 */
	public class MyBuyInfo {
		/*
		 * "buytime":"2018-11-21 14:07", "itemId":1396920,
		 * "productImgUrl":"http://img13.360buyimg.com/n1/jfs/t1/38268/33/99/92520/5bf5e990Eb8fcfb9b/5a12d5852c5390f4.jpg",
		 * "productName":"【网易考拉】纽西之谜（New Zealand Secrets） 羊奶洗发水 适用于适用于所有发质 黑 300ml +护发素 黑 300m..."
		 * , "itemType":4, "productNo":"284482768", "stock":0
		 */

		@Expose
		public String buytime;
		@Expose
		public String itemId;
		@Expose
		public String productImgUrl;
		@Expose
		public String productName;
		@Expose
		public int itemType;
		@Expose
		public String productNo;
		@Expose
		public int stock;
		/**
		 * Not in the sample responses, so it stays 0 when absent.
		 */
		@Expose
		public int itemIdOrdrNum;
		@Expose
		public String algorithmId;
		@Expose
		public double productSellingPrice;
		@Expose
		public double productOriginalPrice;

		public MyBuyInfo() {

			// Sets stock to 0, the same as its default value. An item sent without "stock" reads
			// as out of stock.
			this.stock = 0;

		}

	}

}
