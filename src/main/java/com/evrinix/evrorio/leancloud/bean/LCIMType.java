package com.evrinix.evrorio.leancloud.bean;

/**
 * Lists message command names; toString returns name(), so video_cancel prints as "video_cancel".
 */
public enum LCIMType {
    enter_room,
    video,
    ask,
    Invalid,
    video_cancel,
    inquery,
    video_receiver,
    answer,
    coupon_new,
    inquery_change,
    chat_msg;

    @Override
    public String toString() {
        return this.name();
    }

}
