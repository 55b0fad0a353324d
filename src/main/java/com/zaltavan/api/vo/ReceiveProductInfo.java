/*
 * Holds one product line from a JSON reply, with quantity, usage and caution text. The public
 * fields and the getters and setters share the same storage, and Gson sets the fields directly.
 * With a Gson that honors @Expose, every field here is both read and written.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the runtime derives one from the class shape. Adding
 * or renaming a field changes it, and objects serialized before the change then fail to read back.
 */
public class ReceiveProductInfo implements Serializable {


	@Expose
	public String drugCombination;

	@Expose
	public String method;

	@Expose
	public String productName;

	@Expose
	public String productNo;

	/**
	 * A double, so a missing or null key leaves 0.0, and a fraction such as 1.5 is kept as sent.
	 */
	@Expose
	public double quantity;

	@Expose
	public String taboo;

	@Expose
	public int timeOfDay;

	@Expose
	public String tips;

	@Expose
	public String usageQuantity;

	public String getDrugCombination() {
		return drugCombination;
	}

	public String getMethod() {
		return method;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductNo() {
		return productNo;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getTaboo() {
		return taboo;
	}

	public int getTimeOfDay() {
		return timeOfDay;
	}

	public String getTips() {
		return tips;
	}

	public String getUsageQuantity() {
		return usageQuantity;
	}

	public void setDrugCombination(String drugCombination) {
		this.drugCombination = drugCombination;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public void setTaboo(String taboo) {
		this.taboo = taboo;
	}

	public void setTimeOfDay(int timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setUsageQuantity(String usageQuantity) {
		this.usageQuantity = usageQuantity;
	}
	
}
