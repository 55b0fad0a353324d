/*
 * Supplies empty handlers for RTC engine events on a video activity base, so a subclass overrides
 * only the events it needs and inherits do-nothing defaults for the rest.
 */
package com.evrinix.evrorio.agora;

import com.evrinix.evrorio.BaseVideoActivity;

import io.agora.rtc.IRtcEngineEventHandler;

public class BaseAgoraEventHandActivity extends BaseVideoActivity {


  public void onUserStateChanged(int uid,int state){

  }

  /**
   * Width, height and elapsed are unchecked here; the default ignores them.
   */
  public void onVideoDecodedSize(int uid,int width,int height,int elapsed){

  }

  /**
   * 静音控制
   * @param uid
   * @param muted
   */
  public void onUserMuteChanged(int uid,boolean muted){

  }

  /**
   * 当前用户离开频道
   * @param stats
   */
  public  void onChannelLeft(IRtcEngineEventHandler.RtcStats stats){

  }

  /**
   * 声网状态改变
   * @param stats
   */
  public  void onRtcStatsUpdated(IRtcEngineEventHandler.RtcStats stats){

  }

  /**
   * 声网错误
   * @param err
   */
  public  void onError(int err){

  }
  /**
   * Warnings get a separate empty hook from onError.
   */
  public  void onWarning(int warn){

  }
}
