/*
 * Public fields for both the code/msg and the rtn_* reply styles; keys that are absent leave null
 * or 0.
 */
package com.zaltavan.api.vo;

public class SavaAddVo {

    public int code;
    public String msg;
    public int rtn_code;
    public String rtn_msg;
    public String rtn_tip;
    public String rtn_ext;
    public String rtn_ftype;
}
