/*
 * Gson-mapped startup picture config: a list of startup entries plus the shenhe flag.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LoadingPlacePicVo {

    @Expose
    public List<StartupinfoBean> startupinfo;
    @Expose
    public boolean shenhe;

    /**
     * Each entry carries its own end time and server time, display time, type, font color, trigger
     * type, image and link strings, and calendarposition. Primitive fields read 0 or false when
     * their keys are missing.
     */
    public static class StartupinfoBean {
        @Expose
        public long endTime;
        @Expose
        public long serverTime;
        @Expose
        public int showTime;
        @Expose
        public int showType;
        @Expose
        public int fontColor;
        @Expose
        public int triggerType;
        @Expose
        public String imageurl;
        @Expose
        public String advertising;
        @Expose
        public String cmsurl;
        @Expose
        public int calendarposition;
    }
}
