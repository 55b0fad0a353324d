/*
 * Holds one disease entry as Gson reads it, storing the JSON diseaseName key in name. Two entries
 * are equal when the hashCode that HashUtil.hash builds from all six fields matches; null and
 * other types are never equal.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class DiseaseVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public int id;
    @Expose
    @SerializedName("diseaseName")
    public String name;
    @Expose
    public int bodyId;
    @Expose
    public String type;
    @Expose
    public String gender;
    @Expose
    public String content;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof DiseaseVO) {
            DiseaseVO d = (DiseaseVO) obj;
            if (hashCode() == d.hashCode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(id, name, bodyId, type, gender, content);
    }
}
