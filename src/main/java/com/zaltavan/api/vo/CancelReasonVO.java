/*
 * One order-cancel reason: its code, display text and a selection flag, held in private fields
 * with getters and setters. No annotations are present, so any JSON mapping uses the field names
 * as keys.
 */
package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * Cancel Order Bean
 */


public class CancelReasonVO implements Serializable {

    /**
     * content : 无优惠信息
     * reasoncode : 12345
     * isSelected : false
     */
    private String content;
    private String reasoncode;
    private boolean isSelected = false;//是否被选中

    /**
     * Leaves content and reasoncode null and isSelected false.
     */
    public CancelReasonVO() {
    }

    /**
     * Takes reasoncode first and content second, the reverse of field order; swapping the
     * arguments silently stores code as text.
     */
    public CancelReasonVO(String reasoncode, String content, boolean isSelected) {
        this.reasoncode = reasoncode;
        this.content = content;
        this.isSelected = isSelected;
    }

    public String getContent() {
        return content;
    }

    public String getReasoncode() {
        return reasoncode;
    }

    /**
     * Getter is named getSelected, not isSelected, so callers must use this exact name.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReasoncode(String reasoncode) {
        this.reasoncode = reasoncode;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
