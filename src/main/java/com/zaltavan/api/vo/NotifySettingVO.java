package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the push switch of the medication reminders: result 1 on success, otherwise msg says
 * why.
 */
public class NotifySettingVO implements Serializable {

    @Expose
    public int result;

    @Expose
    public String msg;
}
