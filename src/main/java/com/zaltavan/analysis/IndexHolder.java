/*
 * Wraps one mutable int, value, which starts at 0.
 */
package com.zaltavan.analysis;

/**
 * 首页计数器
 */
public class IndexHolder {
    public int value;
}
