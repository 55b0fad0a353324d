/*
 * Holds the parameters and callback of one plugin execution. The first constructor is the inner
 * form with host info. The second is the outer form with head style, account relation and extra
 * data, marked by mIsOuter. done() marks the execution finished and drops the context and
 * callback, so afterwards mCtx and mCallback are null.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;

import com.valvabex.pluginboard.vehicle.VehicleExecutor;

class ExecuteInfo {
    public Context mCtx;
    public String mSpileId;
    public String mHeadStyleId;

    public String mAccRelationInfo;
    public String mData;
    public String mExtraInfo;
    public VehicleExecutor.HostInfo mHostInfo;

    public boolean mIsOuter = false;
    public Portals.PAFPluginCallback mCallback;
    public boolean mIsDone = false;

    public ExecuteInfo(Context context, String spileId, String data, VehicleExecutor.HostInfo hostInfo, Portals.PAFPluginCallback cb){
        mIsOuter = false;
        mCtx = context;
        mSpileId = spileId;
        mData = data;
        mHostInfo = hostInfo;
        mCallback = cb;
    }

    public ExecuteInfo(Context context, String spileId, String headStyleId, String accInfo, String data, String extra, Portals.PAFPluginCallback cb){
        mIsOuter = true;
        mCtx = context;
        mSpileId = spileId;
        mHeadStyleId = headStyleId;
        mAccRelationInfo = accInfo;
        mData = data;
        mExtraInfo = extra;
        mCallback = cb;
    }

    public void done(){
        mIsDone = true;
        mCtx = null;
        mCallback = null;
    }

    public boolean isDone(){
        return mIsDone;
    }
}
