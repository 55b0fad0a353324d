/*
 * Null-safe checks and lookups over home-page layout data. Each list validator is true only for a
 * non-null, non-empty list. The getters step from resource locations to frames to a frame's
 * content and return null as soon as a step has nothing. Only the first element is taken at each
 * level, so callers see just the first location and its first frame.
 */
package com.zaltavan.guide.homechange;

import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ItemContentVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;

import java.util.List;

/**
 * AB测试工具类
 */
public class ABTestUtils {


  public static boolean validateResourceLocations(List<ResourceLocationsBeanVO> list) {
    return !(list == null || list.size() == 0);

  }



  public static boolean validateFrames(List<FramesBeanVO> list) {
    return !(list == null || list.size() == 0);
  }

  /**
   * Only a status of exactly 1 passes; 0, 2 or negative values all fail.
   */
  public static boolean validateStatus(int status) {
    return status == 1;
  }

  public static boolean validateContentBean(HomeChangeContentBeanVO homeChangeContentBeanVO) {
    return homeChangeContentBeanVO == null ? false : true;
  }

  public static boolean validateContentItemList(List<ItemContentVO> list) {
    return !(list == null || list.size() == 0);
  }

  public static boolean validateFloors(List<FloorsBeanVO> list) {
    return !(list == null || list.size() == 0);
  }

  /**
   * 返回第一个数据点下面的 frames 字段list 如果不是合格的数据返回 null
   */
  public static List<FramesBeanVO> getFramesElementList(List<ResourceLocationsBeanVO> resourceLocationsBeanVOList) {
    // Needs a non-empty outer list and frames on the first location; an empty frames list gives
    // null, not an empty list.
    if (validateResourceLocations(resourceLocationsBeanVOList)) {
      ResourceLocationsBeanVO resourceLocationsBeanVO = resourceLocationsBeanVOList.get(0);
      List<FramesBeanVO> framesList = resourceLocationsBeanVO.getFrames();
      if (validateFrames(framesList)) {
        return resourceLocationsBeanVO.getFrames();
      }
    }
    return null;
  }


  /**
   * 返回第一个数据点下面的 frames 字段下面的第一个HomeChangeContentBeanVO对象
   * 如果不是合格的数据返回 null
   */
  public static HomeChangeContentBeanVO getFramesFirstContentBeanElement(List<ResourceLocationsBeanVO> resourceLocationsBeanVOList) {
    // Example: locations [A], where A has frames [F] and F has content C, returns C. If F has no
    // content, or A's frames are empty, the result is null.
    if (validateResourceLocations(resourceLocationsBeanVOList)) {

      ResourceLocationsBeanVO resourceLocationsBeanVO = resourceLocationsBeanVOList.get(0);

      List<FramesBeanVO> framesList = resourceLocationsBeanVO.getFrames();
      if (validateFrames(framesList)) {

        FramesBeanVO framesBeanVO = resourceLocationsBeanVO.getFrames().get(0);
        if (framesBeanVO != null && framesBeanVO.getContent() != null) {

          HomeChangeContentBeanVO homeChangeContentBeanVO = framesBeanVO.getContent();
          if (homeChangeContentBeanVO != null) {
            return homeChangeContentBeanVO;
          }
        }
      }
    }
    return null;
  }

  public static HomeChangeContentBeanVO getFramesFirstContent(ResourceLocationsBeanVO resourceLocationsBeanVO) {
    // Same walk as getFramesFirstContentBeanElement but starting from a single location, so a null
    // location gives null.
    if (resourceLocationsBeanVO != null) {

      List<FramesBeanVO> framesList = resourceLocationsBeanVO.getFrames();
      if (validateFrames(framesList)) {

        FramesBeanVO framesBeanVO = resourceLocationsBeanVO.getFrames().get(0);
        if (framesBeanVO != null && framesBeanVO.getContent() != null) {

          HomeChangeContentBeanVO homeChangeContentBeanVO = framesBeanVO.getContent();
          if (homeChangeContentBeanVO != null) {
            return homeChangeContentBeanVO;
          }
        }
      }
    }
    return null;
  }
}
