/*
 * Gson-mapped layer model holding a status and a list of floors, with helpers that dig secret
 * title, contents and category id out of that floor tree. Every helper first checks that floors is
 * non-empty.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.util.ResourceContentUtil;
import com.zaltavan.util.StringUtils;

import java.util.List;

public class LayerModelVO {

    @Expose
    public int status;

    @Expose
    public List<FloorsBeanVO> floors;

    private boolean checkNull() {
        return floors == null || floors.size() == 0;
    }


    /**
     * Scans all floors; if several have type 200022 the last one wins, since content is
     * overwritten on each match. The result is null when there are no floors, no matching floor, a
     * blank title, or both contents blank; e.g. a title with content1 blank and content2 set is
     * returned.
     */
    public ContentBeanVO getSecret() {
        if (checkNull()) return null;
        ContentBeanVO content = null;
        for (FloorsBeanVO floor : floors) {
            if (floor.getType() == 200022) {
                content = ResourceContentUtil.getContent(floor.getResourceLocations());
            }
        }
        if (content!=null&& StringUtils.isBlank(content.secrettitle)) return null;
        if (content!=null&&StringUtils.isBlank(content.secretcontent1) && StringUtils.isBlank(content.secretcontent2)) return null;
        return  content;
    }

    /**
     * Reads the first frame of the first resource location of the first floor, whatever its type;
     * the check only covers floors, so empty inner lists or a null content throw. Returns "" only
     * when floors is empty; otherwise the stored value, which may be null.
     */
    public String getCategoryId() {
        if (checkNull()) return "";
        return floors.get(0).getResourceLocations().get(0).getFrames().get(0).getContent().categoryId;
    }


    /**
     * Same path as getCategoryId, so unlike getSecret it ignores floor type and does no blank
     * check.
     */
    public String getSecretTitle() {
        if (checkNull()) return "";
        return floors.get(0).getResourceLocations().get(0).getFrames().get(0).getContent().secrettitle;
    }

    public String getSecretContent1() {
        if (checkNull()) return "";
        return floors.get(0).getResourceLocations().get(0).getFrames().get(0).getContent().secretcontent1;
    }

    public String getSecretContent2() {
        if (checkNull()) return "";
        String secretcontent2 = floors.get(0).getResourceLocations().get(0).getFrames().get(0).getContent().secretcontent2;

        return secretcontent2;
    }

}
