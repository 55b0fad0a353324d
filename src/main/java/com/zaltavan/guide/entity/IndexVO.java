/*
 * Floor item with display fields, a placeholder flag and an optional countdown window.
 */
package com.zaltavan.guide.entity;

import java.io.Serializable;

/**
 * 主页列表中的每个Item
 */
public class IndexVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -6240186714671371326L;
    /**
     * 图片路径
     */
    public String picture;
    /**
     * 每个楼层代号
     */
    public int floorId;
    /**
     * 图片ID
     */
    public int id;
    /**
     * 视图显示类型
     */
    public int templateId;
    /**
     * 模块位置
     */
    public int position;
    /**
     * 楼层名称
     */
    public String title;
    public int platId;
    /**
     * 楼层显示区域
     */
    public int areaId;
    public String content;
    public String pic;
    public String moreType;
    public long interval;
    public String ongoingPicture;
    /**
     * 倒计时开始时间
     */
    public long startTime;
    public String spaceCode;
    /**
     * 倒计时结束时间
     */
    public long endTime;
    /**
     * 占位类型，true为占位
     */
    public boolean placeHolder;
    public int triggerType;
    /**
     *描述: 楼层排序
     */
    public int floorPosition;

    /**
     * 开始与结束时间都已设置时才有倒计时
     */
    public boolean hasCountDown() {
        // Zero in either field means unset, so startTime=1000 with endTime=0 gives false. The
        // times are not compared to each other or to the clock.
        return startTime != 0L && endTime != 0L;
    }
}
