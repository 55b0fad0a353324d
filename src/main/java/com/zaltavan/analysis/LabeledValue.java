/*
 * Serializable plain holder of a name, an int count and a code string.
 */
package com.zaltavan.analysis;

import java.io.Serializable;

/**
 * 名变量
 */
public class LabeledValue implements Serializable{
    public String name;
    public int count;
    public String code;
}
