package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

/**
 * One frame of a resource location with its content.
 */
@Keep
public class FramesBeanVO {

    private HomeChangeContentBeanVO content;

    public HomeChangeContentBeanVO getContent() {
        return content;
    }
}
