package com.zaltavan;

/**
 * 通用h5页面 singleTask 模式
 *
 */
public class SingleTaskH5Activity extends H5Activity {

}
