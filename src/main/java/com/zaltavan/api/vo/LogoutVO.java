package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * The answer to a sign-out.
 */
public class LogoutVO implements Serializable {
    public String result;
}
