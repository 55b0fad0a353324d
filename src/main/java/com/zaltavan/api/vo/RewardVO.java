/*
 * Maps a user's coin balance record from JSON into private fields. Gson writes those fields
 * directly by reflection, bypassing the setters.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RewardVO implements Serializable {

	@Expose
	private int id;
	@Expose
	private int ecUserId;
	/**
	 * Coin amounts are doubles, so a missing key reads 0.0, and decimal sums can pick up binary
	 * rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	@Expose
	private double totalCoin;
	@Expose
	private double expireCoin;
	@Expose
	private double freezeCoin;
	/**
	 * Dates stay as the server's strings; nothing here parses them or handles time zones.
	 */
	@Expose
	private String createDate;
	@Expose
	private String updateDate;
	@Expose
	private int isSendSms;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEcUserId() {
		return ecUserId;
	}

	public void setEcUserId(int ecUserId) {
		this.ecUserId = ecUserId;
	}

	public double getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(double totalCoin) {
		this.totalCoin = totalCoin;
	}

	public double getExpireCoin() {
		return expireCoin;
	}

	public void setExpireCoin(double expireCoin) {
		this.expireCoin = expireCoin;
	}

	public double getFreezeCoin() {
		return freezeCoin;
	}

	public void setFreezeCoin(double freezeCoin) {
		this.freezeCoin = freezeCoin;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public int getIsSendSms() {
		return isSendSms;
	}

	public void setIsSendSms(int isSendSms) {
		this.isSendSms = isSendSms;
	}
}
