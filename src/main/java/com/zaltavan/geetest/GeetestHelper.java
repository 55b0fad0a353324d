package com.zaltavan.geetest;

/**
 * 极验验证
 */
public class GeetestHelper {

    /** 极验验证通过后的结果，随登录或短信请求提交 */
    public static class Result {
        public String challenge;
        public String validate;
        public String seccode;
        public int serverStatus;
    }
}
