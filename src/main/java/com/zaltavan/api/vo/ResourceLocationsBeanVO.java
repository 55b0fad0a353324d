package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A place on a CMS floor and the frames shown there.
 */
public class ResourceLocationsBeanVO implements Serializable {
    public List<FramesBeanVO> frames;

    public List<FramesBeanVO> getFrames() {
        return frames;
    }

    public boolean framesIsNull() {
        return frames == null || frames.isEmpty();
    }
}
