package com.talratra.mobile.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's personal tailor: code 1 with the picked tags, sex ("M" or "F"), head image and nick
 * name; code 0 when the user has none yet.
 */
public class TailorInfo {
    public int code;
    public int tailorId;
    public String sex = "";
    public String headImageUrl = "";
    public String nickName;
    public List<Tag> tags = new ArrayList<Tag>();

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getNickName() {
        return nickName;
    }
}
