package com.zaltavan.yywreactnative;

import com.blankj.utilcode.util.r;

public class RnPaths {

    /**
     * RN的根目录
     */
    public static final String rnRootPath = r.d() + "/rn/";
}
