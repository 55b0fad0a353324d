package com.zaltavan;

import com.zaltavan.util.ResultCallback;

/**
 * @name 协议详情
 */
public class AgreementActivity extends H5Activity implements ResultCallback{

}
