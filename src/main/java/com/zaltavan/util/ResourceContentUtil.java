/*
 * Pulls the content of the first frame of the first resource location, returning null when any
 * level on that path is null or empty.
 */
package com.zaltavan.util;

import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.FramesBeanVO;
import com.zaltavan.api.vo.ResourceLocationsBeanVO;

import java.util.List;

/**
 * ResourceContentUtil
 * 资源位帖子content
 * */

public class ResourceContentUtil {

    /** 获取资源位帖子content */
    public static ContentBeanVO getContent(List<ResourceLocationsBeanVO> locationsBeanVOS) {
        // Only index 0 is checked at each level, so later locations or frames are ignored even
        // when the first frame has no content.
        if (hasLocations(locationsBeanVOS)) {
            ResourceLocationsBeanVO locationsBeanVO = locationsBeanVOS.get(0);
            if (hasFrames(locationsBeanVO.getFrames())) {
                FramesBeanVO framesBeanVO = locationsBeanVO.getFrames().get(0);
                if (framesBeanVO != null && framesBeanVO.getContent() != null) {
                    ContentBeanVO contentBeanVO = framesBeanVO.getContent();
                    if (contentBeanVO != null) {
                        return contentBeanVO;
                    }
                }
            }
        }
        return null;
    }

    /** 判断资源位集合是否有效 */
    public static boolean hasLocations(List<ResourceLocationsBeanVO> locationsBeanVOS) {
        // Null and empty lists are treated the same.
        return (locationsBeanVOS != null && !(locationsBeanVOS.size() == 0));
    }

    /** 判断资源位帖子集合是否有效 */
    public static boolean hasFrames(List<FramesBeanVO> frames) {
        // Same rule as hasLocations, for frame lists.
        return (frames != null && !(frames.size() == 0));
    }
}
