/*
 * A Serializable holder whose cacheLogOut, cacheGroups and clear methods take their arguments and
 * return without reading or changing any state.
 */
package com.zaltavan.module.messagebox;

import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.MessageGroup;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息盒子的状态管理
 */

public class MessageBoxState implements Serializable {

    public void cacheLogOut(LogOutMessage logOutMessage) {

    }

    public void cacheGroups(Map<String, MessageGroup> groups) {

    }

    public void clear() {

    }


}
