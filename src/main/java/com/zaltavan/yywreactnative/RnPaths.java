/*
 * Directory under internal app files where downloaded bundle zips are unpacked.
 */
package com.zaltavan.yywreactnative;

import com.blankj.utilcode.util.PathUtils;

public class RnPaths {

    /**
     * RN的根目录
     */
    public static final String rnRootPath = PathUtils.getInternalAppFilesPath() + "/rn/";
}
