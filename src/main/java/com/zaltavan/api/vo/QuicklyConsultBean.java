package com.zaltavan.api.vo;

/**
 * One entry of the quick-buy dialog, from the remote config's appData.home.fastBuyContents: its
 * title, subtitle, button text and type (1 consult a pharmacist, 2 upload a prescription, 3 find
 * medicine).
 */
public class QuicklyConsultBean {
    private String title;
    private String subTitle;
    private String actionName;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getActionName() {
        return actionName;
    }

    public int getType() {
        return type;
    }
}
