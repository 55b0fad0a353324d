package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A resource location of a floor, holding its frames in display order.
 */
@Keep
public class ResourceLocationsBeanVO {

    private int position;
    private List<FramesBeanVO> frames;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<FramesBeanVO> getFrames() {
        return frames;
    }
}
