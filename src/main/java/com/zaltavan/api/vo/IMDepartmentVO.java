package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * The consult group a chat opens with, or the phone number to call when there is none.
 */
public class IMDepartmentVO implements Serializable {
    public String id;
    public String phone;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }
}
