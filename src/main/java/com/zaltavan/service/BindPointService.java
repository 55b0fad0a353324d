/*
 * Supplies the tracking-point parameters to callers as a string-to-string map.
 */
package com.zaltavan.service;

import java.util.Map;

/**
 * Description: 埋点参数
 */
public interface BindPointService {
    Map<String,String> getBindPointParams();
}
