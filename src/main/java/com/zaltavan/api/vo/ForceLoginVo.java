/*
 * Three login-related switches, each defaulting to false when the JSON omits it.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class ForceLoginVo {

    /**
     * forceLoginSwitch : false
     * identityFormSwitch : false
     * goodsFormSwitch : false
     */

    @Expose public boolean forceLoginSwitch;
    /**
     * Like the other switches, false when missing, so an empty reply turns every switch off.
     */
    @Expose public boolean identityFormSwitch;
    @Expose public boolean goodsFormSwitch;

}
