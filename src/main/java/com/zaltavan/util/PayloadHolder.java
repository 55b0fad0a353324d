package com.zaltavan.util;

import com.zaltavan.api.vo.FloorsBeanVO;

/**
 * An answer that carries one CMS floor.
 */
public class PayloadHolder {
    public FloorsBeanVO floorsBean;
}
