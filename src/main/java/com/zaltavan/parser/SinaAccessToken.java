package com.zaltavan.parser;

/**
 * 新浪微博授权返回的 access token
 */
public class SinaAccessToken {
	public String accessToken;
	public String remindIn;
	public int expiresIn;
	public String uid;
}
