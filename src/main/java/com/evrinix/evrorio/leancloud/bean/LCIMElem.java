/*
 * Base message element whose cmd defaults to "Invalid" from LCIMType.
 */
package com.evrinix.evrorio.leancloud.bean;

public class LCIMElem {
    public String cmd;

    public LCIMElem() {
        cmd = LCIMType.Invalid.toString();
    }

    public String getCmd() {
        return cmd;
    }
}
