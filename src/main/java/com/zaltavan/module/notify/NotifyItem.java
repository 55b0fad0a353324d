package com.zaltavan.module.notify;

import com.zaltavan.api.vo.RemindSetting;

import java.io.Serializable;

/**
 * One medication reminder as the device keeps it: the server's remind id, the time of day it
 * rings ("HH:mm"), its cycle in days, when it last rang (updateTime, NotifySignature's form) and
 * the list's flags.
 */
public class NotifyItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private long remindId;
	private String drugName;
	private String time;
	private int cycle = 1;
	private String updateTime;
	private boolean activated = true;
	private boolean read;
	private boolean selected;

	public NotifyItem() {
	}

	/** The reminder as the server sent it. */
	public NotifyItem(RemindSetting setting) {
		this.remindId = setting.remindId;
		this.drugName = setting.drugName;
		this.time = setting.time;
		this.cycle = setting.cycle;
		this.updateTime = setting.updateTime;
		this.activated = setting.isOpen == 1;
		this.read = setting.isRead == 1;
	}

	/** The reminder as the server takes it. */
	public RemindSetting convertModel() {
		RemindSetting setting = new RemindSetting();
		setting.remindId = remindId;
		setting.drugName = drugName;
		setting.time = time;
		setting.cycle = cycle;
		setting.updateTime = updateTime;
		setting.isOpen = activated ? 1 : 0;
		setting.isRead = read ? 1 : 0;
		return setting;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getRemindId() {
		return remindId;
	}

	public void setRemindId(long remindId) {
		this.remindId = remindId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
