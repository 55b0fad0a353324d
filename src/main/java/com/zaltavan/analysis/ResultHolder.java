/*
 * Wraps one int, code, which starts at 0; no logic.
 */
package com.zaltavan.analysis;

/**
 * 轻返回请求码
 */
public class ResultHolder {
    public int code;
}
