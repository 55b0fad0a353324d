package com.evrinix.evrorio.service;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.evrinix.evrorio.AppContext;
import com.evrinix.evrorio.util.AppLog;

/**
 * State of the video call line: ringing for an incoming call (receiving), ringing back for an
 * outgoing one (calling), in a call (accepted), or idle.
 */
public class CallService {

    public enum State { IDLE, RECEIVING, CALLING, IN_CALL }

    private static final CallService instance = new CallService();

    private State mState = State.IDLE;
    private Ringtone mRingtone;

    public static CallService getInstance() {
        return instance;
    }

    public State getState() {
        return mState;
    }

    public synchronized void startReceiving() {
        mState = State.RECEIVING;
        ring(RingtoneManager.TYPE_RINGTONE);
    }

    public synchronized void startCalling() {
        mState = State.CALLING;
        ring(RingtoneManager.TYPE_NOTIFICATION);
    }

    public synchronized void acceptCall() {
        stopRinging();
        mState = State.IN_CALL;
    }

    public synchronized void endCall() {
        stopRinging();
        mState = State.IDLE;
    }

    public synchronized void stopRinging() {
        if (mRingtone != null) {
            mRingtone.stop();
            mRingtone = null;
        }
    }

    private void ring(int type) {
        stopRinging();
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            mRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(type));
            if (mRingtone != null) {
                mRingtone.play();
            }
        } catch (Exception e) {
            AppLog.info("CallService", "no ringtone " + e.getMessage());
        }
    }
}
