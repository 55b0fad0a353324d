package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The user's medication reminders: status 1 when the list changed since the key the device sent
 * (settings then holds it), isEnabled whether push is on for the account.
 */
public class NotifyRequestVO implements Serializable {

    @Expose
    public int status;

    @Expose
    public String msg;

    @Expose
    public String isEnabled;

    @Expose
    public List<RemindSetting> settings;
}
