package com.evrinix.evrorio;

import android.content.Context;

/**
 * The application context of the video consult module and the host's case listener (told which
 * inquiry the user opens from a call).
 */
public class AppContext {

    public interface CaseListener {
        void onCaseSelected(String inquiryId);
    }

    private static final AppContext instance = new AppContext();

    private Context mContext;
    private CaseListener mCaseListener;

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public CaseListener getCaseListener() {
        return mCaseListener;
    }

    public void setCaseListener(CaseListener caseListener) {
        mCaseListener = caseListener;
    }
}
