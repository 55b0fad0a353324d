/*
 * Wraps a single banner_list object. That object holds a home banner's image and activity links,
 * its start, end and current times, and its switch and display settings, all as raw strings. The
 * field names keep the JSON's underscore keys, so a JSON reader that matches by name fills them
 * with no annotations. Nothing here parses the times or switches, so callers must convert them.
 * The class has no @Keep or @Expose.
 */
package com.zaltavan.bean;

public class HomeGifBean {

    /**
     * Stays null until set or read, so callers should check it before calling its getters.
     */
    private Banner_list banner_list;

    public Banner_list getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(Banner_list banner_list) {
        this.banner_list = banner_list;
    }

    /**
     * A static nested class, so it can be created and filled without a HomeGifBean instance.
     */
    public static class Banner_list{
        private String banner_url;
        private String is_finish_switch;

        private String activity_id;
        private String now_time;
        private String activity_url;
        private String start_time;
        private String end_time;
        private String show_type;

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_finish_switch() {
            return is_finish_switch;
        }

        public String getNow_time() {
            return now_time;
        }

        public String getShow_type() {
            return show_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_url(String activity_url) {
            this.activity_url = activity_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setIs_finish_switch(String is_finish_switch) {
            this.is_finish_switch = is_finish_switch;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
