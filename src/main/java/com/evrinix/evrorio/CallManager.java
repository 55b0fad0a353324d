package com.evrinix.evrorio;

import com.evrinix.evrorio.core.FamilyDoctorBean;
import com.evrinix.evrorio.core.ResultCallback;

/**
 * Session of an outgoing video call: ties the call to its inquiry and tells the callback which
 * consult it runs for.
 */
public class CallManager {

    private ResultCallback<FamilyDoctorBean> mCallback;
    private FamilyDoctorBean mDoctor;

    public void setCallback(ResultCallback<FamilyDoctorBean> callback) {
        mCallback = callback;
    }

    public void start(String inquiryId, String accessToken) {
        mDoctor = new FamilyDoctorBean(inquiryId, accessToken);
        if (mCallback != null) {
            mCallback.onResult(mDoctor);
        }
    }

    public FamilyDoctorBean getDoctor() {
        return mDoctor;
    }
}
