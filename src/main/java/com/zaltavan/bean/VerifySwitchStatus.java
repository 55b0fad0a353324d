package com.zaltavan.bean;

import java.io.Serializable;

/**
 * 登录验证码开关：0 不需要验证，1 极验验证，2 图片验证码
 */
public class VerifySwitchStatus implements Serializable {
    public int type;
}
