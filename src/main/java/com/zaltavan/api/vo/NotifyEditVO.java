package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of a reminder change (add, update, delete, sync): status 1 on success; msg carries the
 * new remind id of an added reminder, or the server's reminders of a sync.
 */
public class NotifyEditVO implements Serializable {

    @Expose
    public int status;

    @Expose
    public String msg;
}
