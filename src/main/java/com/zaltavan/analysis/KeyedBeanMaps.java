/*
 * Serializable pair of String-to-SearchKey HashMaps, cartItems and favoriteItems, both created
 * empty with each instance.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.SearchKey;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 值对
 */
public class KeyedBeanMaps implements Serializable {
    public HashMap<String, SearchKey> cartItems = new HashMap<String, SearchKey>();
    public HashMap<String, SearchKey> favoriteItems = new HashMap<String, SearchKey>();
}
