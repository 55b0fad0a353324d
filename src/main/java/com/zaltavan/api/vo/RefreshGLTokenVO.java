package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * A renewed login token.
 */
public class RefreshGLTokenVO implements Serializable {
    public String token;

    public String getToken() {
        return token;
    }
}
