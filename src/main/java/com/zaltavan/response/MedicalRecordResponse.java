package com.zaltavan.response;

import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "save.electronic.medical": the result code, the description and, when the server sends
 * one, the saved medication record.
 */
public class MedicalRecordResponse extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            result.success = result.code == 1;
            JSONObject record = data.optJSONObject("medical");
            if (record != null) {
                result.data = MedicalRecordInfo.from(record);
            }
        }
    }

    /** The patient's record: sex "0" is male; symptoms are the ones the form offers as boxes. */
    public static class MedicalRecordInfo implements Serializable {
        public String name;
        public int age;
        public String mobile;
        public String description;
        public String sex;
        public List<String> symptoms = new ArrayList<String>();

        public static MedicalRecordInfo from(JSONObject record) {
            MedicalRecordInfo info = new MedicalRecordInfo();
            info.name = record.optString("name");
            info.age = record.optInt("age", 0);
            info.mobile = record.optString("mobile");
            info.description = record.optString("description");
            info.sex = record.optString("sex");
            JSONArray symptoms = record.optJSONArray("symptoms");
            if (symptoms != null) {
                for (int i = 0; i < symptoms.length(); i++) {
                    info.symptoms.add(symptoms.optString(i));
                }
            }
            return info;
        }
    }
}
