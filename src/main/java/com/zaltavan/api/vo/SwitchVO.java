/*
 * Wraps one HealthData object that Gson reads from the health_data key.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

@Deprecated
public class SwitchVO {
    @Expose
    public HealthData health_data; //开关健康度
}
