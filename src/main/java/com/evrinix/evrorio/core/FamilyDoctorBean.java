package com.evrinix.evrorio.core;

/**
 * The consult a video call belongs to: the inquiry and the token the call runs with.
 */
public class FamilyDoctorBean {
    public String inquiryId;
    public String accessToken;

    public FamilyDoctorBean(String inquiryId, String accessToken) {
        this.inquiryId = inquiryId;
        this.accessToken = accessToken;
    }
}
