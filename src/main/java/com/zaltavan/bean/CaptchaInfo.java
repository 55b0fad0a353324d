package com.zaltavan.bean;

import java.io.Serializable;

/**
 * 图片验证码：uuid 随登录请求提交，imageData 为 base64 编码的图片
 */
public class CaptchaInfo implements Serializable {
    public String uuid;
    public String imageData;
}
