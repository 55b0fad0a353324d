package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * One frame of a resource location and its content.
 */
public class FramesBeanVO implements Serializable {
    public ContentBeanVO content;

    public ContentBeanVO getContent() {
        return content;
    }

    public boolean contentIsNull() {
        return content == null;
    }
}
