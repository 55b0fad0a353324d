package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * Description: 获取用户资质结果
 */

public class UserTokenVO {
    /**
     * Carries "true" or "false" as text, so compare strings rather than parse as boolean.
     */
    @Expose
    public String  data;//true:改过资质 false:未改过资质
}
