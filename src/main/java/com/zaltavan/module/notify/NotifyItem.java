package com.zaltavan.module.notify;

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
