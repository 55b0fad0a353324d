/*
 * Runs one Agora video call screen, either as the caller (the "video_call" extra is true) or as
 * the receiver. onCreate reads the intent's room and conversation ids, then listenForCancel calls
 * updateCallUi, which reloads the full parameters, shows the matching bottom bar, builds the
 * RtcEngine and local preview, and joins the channel right away only for the caller; the receiver
 * joins when the answer button is pressed. Engine events arrive through AgoraEventHandler and are
 * mostly moved onto the UI thread. The first decoded remote stream builds the remote view and
 * starts the timer. Finishing stops ringing, and onDestroy leaves the channel, broadcasts the end
 * and sends a cancel message to the peer.
 */
package com.evrinix.evrorio.agora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrinix.evrorio.AppContext;
import com.evrinix.evrorio.CallManager;
import com.zaltavan.R;
import com.evrinix.evrorio.dialog.CommonDialog.AlertDialogBuilder;
import com.evrinix.evrorio.util.Logger;
import com.evrinix.evrorio.util.NetworkUtils;
import com.evrinix.evrorio.core.FamilyDoctorBean;
import com.evrinix.evrorio.core.ResultCallback;
import com.evrinix.evrorio.leancloud.LeancloudSDKManager;
import com.evrinix.evrorio.leancloud.bean.LCIMCancelElem;
import com.evrinix.evrorio.leancloud.bean.LCIMEnterElem;
import com.evrinix.evrorio.leancloud.bean.LCIMType;
import com.evrinix.evrorio.leancloud.bean.LCIMVideoElem;
import com.evrinix.evrorio.permission.AskagainCallback;
import com.evrinix.evrorio.permission.FullCallback;
import com.evrinix.evrorio.permission.PermissionEnum;
import com.evrinix.evrorio.permission.PermissionManager;
import com.evrinix.evrorio.permission.PermissionUtils;
import com.evrinix.evrorio.service.CallService;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;

/**
 * 音视频通讯
 */
public class AgoraVideoActivity extends BaseAgoraEventHandActivity implements View.OnClickListener, FullCallback {
    /**
     * Default display mode; nothing in this class reassigns it, so the checks against 256 in
     * onVideoDecodedSize and onUserMuteChanged always see 256 and the 257 branch is never taken
     * from here.
     */
    private        int           displayMode                 = 256;
    /**
     * Created at most once by onWarning(101) and dismissed in finish().
     */
    private        Dialog        errorDialog;
    private        String        appId                       = "YOUR_AGORA_APP_ID"; // The app id
    private        RtcEngine     rtcEngine;                  // The RtcEngine instance
    private        String        channelKey;                 // The key of the channel
    private        String        roomId;           // The name of the channel
    private        String        inquiryId;         // the id of the inquiry
    private        String        remoteUid;
    private        String        remoteName;
    private        String        accessToken;
    private        String        recordingKey;
    /**
     * Local preview size in pixels, from 80 x 120 dp in onCreate; at a display density of 2.0 this
     * gives 160 x 240 px.
     */
    private        int           localWidth;
    private        int           localHeight;
    private        String        conversationId;
    private        int           remoteWidth;
    private        FrameLayout   remoteViewContainer;
    private        FrameLayout   localViewContainer;
    private        SurfaceView   localSurfaceView;
    private        Chronometer   callTimer;          // Call duration
    private        TextView      tipsText;
    private        View          callBottomBar;
    private        View          receiveBottomBar;
    private        View          videoContainer;
    private        TextView      caseButton;
    private        TextView      switchCameraButton;
    private        TextView      videoHangUpButton;
    private        TextView      receiveHangUpButton;
    private        TextView      receiveAnswerButton;
    private        TextView      callHangUpButton;

    /**
     * Forwards engine callbacks to this activity; onDestroy detaches it so late events no longer
     * reach the activity.
     */
    private AgoraEventHandler eventHandler;
    /**
     * True on the caller side; loaded from the "video_call" extra in both loadCallParams and
     * prepareCallParams.
     */
    private boolean           isVideoCall     = false;
    /**
     * Created on the thread that builds the activity, so handleMessage runs there; message 100
     * shows the busy text and ends the call, and onUserStateChanged removes any pending 100 so it
     * has no effect once a remote user's state changes.
     */
    private Handler           timeoutHandler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                tipsText.setText(R.string.video_user_busy);
                CallService.getInstance().endCall();
            }
        }
    };
    /**
     * Set false in onStop and true in onCreate; together with needCheckMPagin it decides whether
     * onResume rebuilds the call UI.
     */
    private boolean           isVisible       = true;
    /**
     * Set true only when the user leaves for the app settings from the permission dialog in
     * result(), so returning to the activity reruns listenForCancel.
     */
    private boolean           needCheckMPagin = false;
    private CallManager       videoSession;
    private DoctorBeanCallback doctorCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isVisible = true;

        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Window flags let the call show over the lock screen, turn the screen on and keep it on;
        // onBackPressed clears the keep-on flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Paired with setActive(false) in onDestroy.
        AgoraManager.getInstance().setActive(true);
        setContentView(R.layout.activity_agora_video);
        setStatusBarResource(R.drawable.agora_transparent);

        // 初始化应用上下文
        AppContext.getInstance().init(this.getApplicationContext());

        this.localWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80, this.getResources().getDisplayMetrics());
        this.localHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                120, this.getResources().getDisplayMetrics());

        this.remoteWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80, this.getResources().getDisplayMetrics());

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.remoteViewContainer = (FrameLayout) this.findViewById(R.id.agora_video_frame);
        this.localViewContainer = (FrameLayout) this.findViewById(R.id.agora_local_view);
        this.callTimer = (Chronometer) this.findViewById(R.id.video_time);
        this.tipsText = (TextView) this.findViewById(R.id.agora_video_tips);
        this.callBottomBar = this.findViewById(R.id.agora_bottom_bar_call_item);
        callBottomBar.setVisibility(View.GONE);
        this.receiveBottomBar = this.findViewById(R.id.agora_bottom_bar_receive_item);
        receiveBottomBar.setVisibility(View.GONE);
        this.videoContainer = this.findViewById(R.id.video_view);
        videoContainer.setVisibility(View.GONE);
        this.switchCameraButton = (TextView) this.findViewById(R.id.agora_video_switch_camera);
        this.videoHangUpButton = (TextView) this.findViewById(R.id.agora_video_hand_up);
        this.caseButton = (TextView) this.findViewById(R.id.agora_video_case);
        this.receiveHangUpButton = (TextView) this.findViewById(R.id.agora_receive_hand_up);
        this.receiveAnswerButton = (TextView) this.findViewById(R.id.agora_receive_answer);
        this.callHangUpButton = (TextView) this.findViewById(R.id.agora_call_hand_up);
        caseButton.setOnClickListener(this);
        videoHangUpButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        callHangUpButton.setOnClickListener(this);
        receiveAnswerButton.setOnClickListener(this);
        receiveHangUpButton.setOnClickListener(this);

        loadCallParams();
        this.listenForCancel();

        Logger.debug("AgoraVideoActivity", "width=" + localWidth + "        height=" + localHeight + "   mRemoteUserViewWidth= " + remoteWidth);

        // Reuses the 104 branch of onWarning to show the network toast before any engine exists;
        // that branch only touches the UI, so a null rtcEngine is not reached.
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            onWarning(104);
        }

    }

    /**
     * Caller-side only: reuses the CallManager and callback if they already exist, then starts the
     * session with the inquiry id and access token read by prepareCallParams, so it must run after
     * that method.
     */
    private void initSession() {
        if (videoSession == null) {
            videoSession = new CallManager();
        }

        if (doctorCallback == null) {
            doctorCallback = new DoctorBeanCallback();
        }
        videoSession.setCallback(doctorCallback);
        videoSession.start(this.inquiryId, accessToken);
    }

    /**
     * Rebuilds the call UI and registers the cancel listener; a cancel message closes the screen
     * only when its room id matches this call's roomId, so cancels for other rooms are ignored.
     * onDestroy clears the listener.
     */
    private void listenForCancel() {
        updateCallUi();
        AgoraManager.getInstance().setListener(new AgoraManager.AgoraListener() {
            @Override
            public void onCancel(LCIMCancelElem elem) {
                if (roomId.equals(elem.bizData.roomID)) {
                    Toast.makeText(AppContext.getInstance().getContext(), "对方已挂断", Toast.LENGTH_LONG).show();
                    AgoraVideoActivity.this.finish();
                }
            }
        });
    }

    /**
     * The order matters: prepareCallParams fills isVideoCall, keys and ids first,
     * initEngineSettings must create rtcEngine before startVideoStreams uses it, and
     * joinVideoChannel needs both. The receiver shows the answer/hang-up bar and waits; the caller
     * shows the calling bar, starts the CallManager session and joins at once.
     */
    private void updateCallUi() {
        // 根据界面类型判断是呼叫还是视频接入
        this.prepareCallParams();
        needCheckMPagin = false;
        if (!isVideoCall) {
            tipsText.setText(getString(R.string.evrinix_doctor) + getResources().getString(R.string.video_doctor_receiver));
            callBottomBar.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            receiveBottomBar.setVisibility(View.VISIBLE);
            CallService.getInstance().startReceiving();
        } else {
            tipsText.setText(R.string.video_doctor_calling);
            callBottomBar.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            receiveBottomBar.setVisibility(View.GONE);
            initSession();
            CallService.getInstance().startCalling();
        }

        this.initEngineSettings();
        this.startVideoStreams();

        if (this.isVideoCall) {
            // Join the channel
            this.joinVideoChannel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!isVisible && needCheckMPagin) {
            AgoraVideoActivity.this.listenForCancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        this.isVisible = false;
    }


    /**
     * Early pass run from onCreate: reads only the conversation and room ids so listenForCancel
     * can match cancels. For the receiver it also starts receiving.
     */
    private void loadCallParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isVideoCall = extras.getBoolean("video_call", false);
            if (isVideoCall) {
                LCIMVideoElem videoParmas = extras.getParcelable("agora_parmas");
                this.conversationId = videoParmas.bizData.conversationID;
                this.roomId = videoParmas.bizData.roomID;
            } else {
                LCIMEnterElem enterParmas = extras.getParcelable("agora_parmas");
                this.conversationId = enterParmas.bizData.conversationID;
                this.roomId = enterParmas.bizData.roomID;
                CallService.getInstance().startReceiving();
            }
        }
    }


    /**
     * Full parameter load, run on every updateCallUi. The caller copies its keys from the fields
     * prefixed "from" of the incoming video element and sends an enter-room message that mirrors
     * the fields back to the sender, for example toID = fromID and toName = fromName. The receiver
     * copies the fields prefixed "to" of the enter element. With no extras at all the activity is
     * finished.
     */
    private void prepareCallParams() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isVideoCall = extras.getBoolean("video_call", false);
            if (isVideoCall) {
                LCIMVideoElem videoParmas = extras.getParcelable("agora_parmas");
                this.conversationId = videoParmas.bizData.conversationID;
                this.roomId = videoParmas.bizData.roomID;
                this.channelKey = videoParmas.bizData.fromChannelKey;
                this.recordingKey = videoParmas.bizData.fromRecordingKey;
                this.inquiryId = videoParmas.bizData.inqueryID;
                this.accessToken = videoParmas.bizData.accesToken;
                this.remoteUid = videoParmas.bizData.fromUID;

                LCIMEnterElem send = new LCIMEnterElem();
                send.cmd = LCIMType.enter_room.toString();
                send.bizData.conversationID = videoParmas.bizData.conversationID;
                send.bizData.toID = videoParmas.bizData.fromID;
                send.bizData.time = videoParmas.bizData.createTime;
                send.bizData.toUID = videoParmas.bizData.toUID;
                send.bizData.roomID = videoParmas.bizData.roomID;
                send.bizData.toChannelKey = videoParmas.bizData.toChannelKey;
                send.bizData.toName = videoParmas.bizData.fromName;
                send.bizData.toRecordingKey = videoParmas.bizData.toRecordingKey;
                send.bizData.inqueryID = videoParmas.bizData.inqueryID;

                // The enter message is serialized with fastjson and sent on the same conversation
                // the video request came from.
                final String content = JSON.toJSONString(send);
                AgoraManager.getInstance().sendEnter(LeancloudSDKManager.getInstance().getLeancloudId(), videoParmas.bizData.conversationID, content);
                Logger.debug("AgoraVideoActivity", "iscalling =true  enter room content =" + content);
            } else {
                LCIMEnterElem enterParmas = extras.getParcelable("agora_parmas");
                this.conversationId = enterParmas.bizData.conversationID;
                this.roomId = enterParmas.bizData.roomID;
                this.channelKey = enterParmas.bizData.toChannelKey;
                this.recordingKey = enterParmas.bizData.toRecordingKey;
                this.inquiryId = enterParmas.bizData.inqueryID;
                this.remoteUid = enterParmas.bizData.toUID;
                this.remoteName = enterParmas.bizData.toName;
            }
        } else {
            Logger.debug("AgoraVideoActivity", "video parmas =null");
            this.finish();
        }
    }


    /**
     * Only a confirm button is offered; pressing it reports true to the permission manager so the
     * request is shown again.
     */
    private void showPermissionRationale(final AskagainCallback.UserResponse response) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(getString(R.string.video_permission_request));
        builder.setMessage(getString(R.string.video_permission_tips));
        builder.setPositiveButton(getString(R.string.video_permi_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                response.result(true);
                Logger.debug("respone false");
                builder.alertDialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Lists the permissions that still fail, in the order storage (both entries together when the
     * storage check fails), audio, then camera; the list is empty when all checks pass. Used when
     * result() asks again.
     */
    private ArrayList<PermissionEnum> getMissingPermissions() {
        ArrayList<PermissionEnum> permissionsError = new ArrayList<>();
        boolean storage = PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.READ_EXTERNAL_STORAGE);
        boolean isRecordAudio = PermissionUtils.isGranted(this, PermissionEnum.RECORD_AUDIO);
        boolean cameraGrant = PermissionUtils.isGranted(this, PermissionEnum.CAMERA);
        if (!storage) {
            permissionsError.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
            permissionsError.add(PermissionEnum.READ_EXTERNAL_STORAGE);
        }
        if (!isRecordAudio) {
            permissionsError.add(PermissionEnum.RECORD_AUDIO);
        }
        if (!cameraGrant) {
            permissionsError.add(PermissionEnum.CAMERA);
        }
        return permissionsError;
    }


    /**
     * setupLocalPreview is called first because it attaches the local surface the engine renders
     * into. The 500 ms delayed refresh rebinds any remote surfaces already in the container once
     * the engine has started.
     */
    private void startVideoStreams() {
        setupLocalPreview();
        rtcEngine.enableVideo();
        rtcEngine.muteLocalVideoStream(false);
        rtcEngine.muteLocalAudioStream(false);
        rtcEngine.muteAllRemoteVideoStreams(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRemoteViews(256);
            }
        }, 500);
    }

    /**
     * The parameter shadows the displayMode field. Each child's voice overlay is hidden, and in
     * mode 256 its existing surface is bound again to the uid stored in the surface container's
     * tag by onVideoDecodedSize. A child with an empty surface container is skipped.
     */
    void refreshRemoteViews(int displayMode) {
        int count = remoteViewContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View target = remoteViewContainer.getChildAt(i);
            target.findViewById(R.id.remote_user_voice_container).setVisibility(View.GONE);
            if (256 == displayMode) {
                FrameLayout cont = (FrameLayout) target.findViewById(R.id.viewlet_remote_video_user);
                if (cont.getChildCount() > 0) {
                    SurfaceView surface = (SurfaceView) cont.getChildAt(0);
                    if (surface != null) {
                        surface.setZOrderOnTop(true);
                        surface.setZOrderMediaOverlay(true);
                        int uid = ((Integer) cont.getTag()).intValue();
                        Logger.debug("saved uid: " + uid);
                        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 1, uid));
                    }
                }
            }
        }
    }

    /**
     * 建立聊天频道。
     */
    void joinVideoChannel() {
        // remoteUid is parsed with Integer.valueOf, so it must be a decimal int string; the
        // recording service starts only after the join call returns.
        this.rtcEngine.joinChannel(channelKey, roomId, "", Integer.valueOf(remoteUid));
        Logger.info("mChannelKey=" + channelKey + "      channerlId=" + roomId
                + "        roomId=" + remoteUid);
        this.rtcEngine.startRecordingService(this.recordingKey);
    }


    /**
     * 创建本地视图
     */
    void setupLocalPreview() {
        // Runs once per activity: later calls keep the existing surface. On API 19 and above the
        // container is moved to the top right with a 25 dp top margin before the renderer view is
        // added at localWidth x localHeight.
        if (this.localSurfaceView == null) {
            if (Build.VERSION.SDK_INT >= 19) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        25, this.getResources().getDisplayMetrics());
                params.topMargin = margin;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                this.localViewContainer.setLayoutParams(params);
            }
            this.localSurfaceView = RtcEngine.CreateRendererView(this.getApplicationContext());
            this.localViewContainer.addView(this.localSurfaceView, new FrameLayout.LayoutParams(this.localWidth, this.localHeight));
            this.rtcEngine.setupLocalVideo(new VideoCanvas(this.localSurfaceView));
        }
    }

    /**
     * initRtcEngine does nothing if an engine already exists, so repeated updateCallUi runs keep
     * one engine; the log file goes to the root of external storage.
     */
    void initEngineSettings() {
        this.initRtcEngine(this.appId);
        this.rtcEngine.setLogFile(Environment.getExternalStorageDirectory().toString()
                + "/" + "agorasdkdoctor.log");

        // Enables the video modules.
        this.rtcEngine.enableVideo();
    }


    /**
     * The event handler is wired to this activity before RtcEngine.create, so no early callback is
     * missed; headset monitoring and the speakerphone are set once, only when the engine is first
     * created.
     */
    public void initRtcEngine(String appId) {
        if (this.rtcEngine == null) {
            // Creates an RtcEngine instance.
            this.eventHandler = new AgoraEventHandler();
            this.eventHandler.setCallback(this);
            this.rtcEngine = RtcEngine.create(this.getApplicationContext(), appId, this.eventHandler);
            this.rtcEngine.monitorBluetoothHeadsetEvent(true);
            this.rtcEngine.monitorHeadsetEvent(true);
            this.rtcEngine.setPreferHeadset(true);
            this.rtcEngine.setEnableSpeakerphone(true);
        }
    }


    @Override
    public void onChannelLeft(IRtcEngineEventHandler.RtcStats stat) {
        Logger.debug("AgoraVideoActivity", "onUpdateSessionStats");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Runs its work on the UI thread and returns early once the remote container has any child, so
     * only the first decoded remote stream gets a view. It builds or reuses the view whose id is
     * Math.abs(uid), binds a new renderer surface, then switches the screen from the calling or
     * receiving bar to the in-call layout.
     */
    @Override
    public synchronized void onVideoDecodedSize(final int uid, final int width, final int height, int elapsed) {
        Logger.info("onFirstRemoteVideoDecoded: uid: " + uid + ", width: " + width + ", height: " + height);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remoteViewContainer.getChildCount() > 0) {
                    return;
                }
                View target = remoteViewContainer.findViewById(Math.abs(uid));
                if (target == null) {
                    // 创建远程视频界面
                    target = getLayoutInflater().inflate(R.layout.agora_remote_user_view, null);
                    target.setId(Math.abs(uid));
                    TextView nameText = (TextView) target.findViewById(R.id.remote_user_name);
                    nameText.setText(String.valueOf(uid));
                    remoteViewContainer.addView(target, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

                    // 显示计时器
                    callTimer.setVisibility(View.VISIBLE);
                    // The timer starts from the moment the first remote frame is decoded, not from
                    // when the call was placed or answered.
                    callTimer.setBase(SystemClock.elapsedRealtime());
                    callTimer.start();

                }
                CallService.getInstance().stopRinging();
                tipsText.setVisibility(View.GONE);

                FrameLayout cont = (FrameLayout) target.findViewById(R.id.viewlet_remote_video_user);
                cont.removeAllViews();
                // The uid is kept as the container tag so refreshRemoteViews can bind the same
                // surface again later.
                cont.setTag(Integer.valueOf(uid));
                final SurfaceView renderView = RtcEngine.CreateRendererView(getApplicationContext());
                cont.addView(renderView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                renderView.setZOrderOnTop(true);
                renderView.setZOrderMediaOverlay(true);
                rtcEngine.enableVideo();
                int render = rtcEngine.setupRemoteVideo(new VideoCanvas(renderView, 1, uid));
                // A negative return from setupRemoteVideo triggers one retry after 500 ms with the
                // same surface and uid; a second failure is not checked.
                if (render < 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rtcEngine.setupRemoteVideo(new VideoCanvas(renderView, 1, uid));
                            renderView.invalidate();
                        }
                    }, 500);
                }
                // target is non-null here, so the overlay visibility depends only on displayMode,
                // which stays 256 and keeps the overlay hidden.
                if (target != null && 256 == displayMode) {
                    target.findViewById(R.id.remote_user_voice_container).setVisibility(View.GONE);
                } else {
                    target.findViewById(R.id.remote_user_voice_container).setVisibility(View.VISIBLE);
                }

                callBottomBar.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                receiveBottomBar.setVisibility(View.GONE);

                // The local surface is removed and added back after the remote surface, with
                // z-order on top, so the small preview stays drawn above the full-screen remote
                // video.
                localViewContainer.removeAllViews();
                rtcEngine.enableVideo();
                localViewContainer.addView(localSurfaceView, new FrameLayout.LayoutParams(localWidth, localHeight));
                rtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView));
                localSurfaceView.setZOrderMediaOverlay(true);
                localSurfaceView.setZOrderOnTop(true);
                localSurfaceView.setVisibility(View.VISIBLE);
                Logger.debug("AgoraVideoActivity", "enable");
            }
        });
    }


    /**
     * Any change in a remote user's state cancels the pending busy timeout in timeoutHandler.
     */
    @Override
    public synchronized void onUserStateChanged(final int uid, int state) {
        Logger.info("onUserJoined: uid: " + uid);
        timeoutHandler.removeMessages(100);
    }


    @Override
    public void onError(int uid) {
        Logger.info("onUserOffline: uid: " + uid);
        if (isFinishing()) {
            return;
        }
        if (remoteViewContainer == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Every path that closes the screen goes through here, so ringing is stopped and the error
     * dialog dismissed no matter which button, cancel message or engine event ends the call.
     */
    @Override
    public void finish() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        CallService.getInstance().stopRinging();
        super.finish();
    }

    /**
     * Any stats update that reaches this callback closes the activity; an exception from finish is
     * printed and not rethrown.
     */
    @Override
    public void onRtcStatsUpdated(IRtcEngineEventHandler.RtcStats stats) {
        try {
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the voice overlay for the user whose view id is Math.abs(uid): always in mode 257, and
     * in mode 256 only while muted. Example: mode 256 with muted=true gives VISIBLE, muted=false
     * gives GONE. Users without a view are ignored.
     */
    @Override
    public void onUserMuteChanged(final int uid, final boolean muted) {
        Logger.debug("onUserMuteVideo uid: " + uid + ", muted: " + muted);
        if (isFinishing()) {
            return;
        }
        if (remoteViewContainer == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View target = remoteViewContainer.findViewById(Math.abs(uid));
                if (target == null) {
                    return;
                }
                target.findViewById(R.id.remote_user_voice_container).setVisibility(
                        (257 == displayMode || (256 == displayMode && muted)) ? View.VISIBLE : View.GONE);
                target.invalidate();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Thread.run() executes the runnable on the calling thread, so leaveChannel completes
        // before finish is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (rtcEngine != null) {
                    rtcEngine.leaveChannel();
                }
            }
        }).run();
        this.finish();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Handles engine codes one branch at a time. 101 shows a single non-cancelable dialog whose
     * button leaves the channel; 109 renews the key with roomId directly on the calling thread;
     * 104 shows the network error toast; 1501 shows a permission dialog whose buttons open the app
     * settings or just close the screen.
     */
    @Override
    public synchronized void onWarning(int warn) {
        Logger.info("agora error =" + warn);
        if (isFinishing()) {
            return;
        }

        if (101 == warn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps a second 101 event from stacking another dialog on top of the first.
                    if (errorDialog != null) {
                        return;
                    }

                    errorDialog = new AlertDialog.Builder(AgoraVideoActivity.this)
                            .setCancelable(false)
                            .setMessage(getString(R.string.agora_error_101))
                            .setPositiveButton(getString(R.string.agora_error_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    rtcEngine.leaveChannel();

                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface di) {
                                    di.dismiss();
                                }
                            })
                            .create();
                    errorDialog.show();


                }
            });
        }

        if (109 == warn) {
            rtcEngine.renewDynamicKey(roomId);

        }

        if (104 == warn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AgoraVideoActivity.this, getResources().getString(R.string.agora_network_error), Toast.LENGTH_LONG).show();
                }
            });
        }

        if (1501 == warn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialogBuilder builder = new AlertDialogBuilder(AgoraVideoActivity.this);
                    builder.setTitle(AgoraVideoActivity.this.getString(R.string.video_permission_request));
                    builder.setMessage(AgoraVideoActivity.this.getString(R.string.video_permission_tips));
                    builder.setPositiveButton(AgoraVideoActivity.this.getString(R.string.video_permi_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = PermissionUtils.openApplicationSettings(getPackageName());
                            startActivity(intent);
                            builder.alertDialog.dismiss();
                            AgoraVideoActivity.this.finish();
                        }
                    }).setNegativeButton(getString(R.string.video_permi_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.alertDialog.dismiss();
                            AgoraVideoActivity.this.finish();
                        }
                    });
                    builder.create().show();
                }
            });
        }


    }

    /**
     * Tells listeners the call ended, with the side it was on, then detaches the event handler so
     * engine callbacks stop reaching this instance, leaves the channel on a background thread,
     * marks the manager inactive, sends a cancel message for this conversation and room, and
     * clears the cancel listener.
     */
    @Override
    protected void onDestroy() {
        // 发送通知，关闭聊天窗口
        Intent intent = new Intent("com.evrinix.evrorio.videofinish");
        intent.putExtra("videoCall", isVideoCall);

        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        this.setResult(4096);


        super.onDestroy();
        if (this.eventHandler != null) {
            eventHandler.setCallback(null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (rtcEngine != null) {
                    rtcEngine.leaveChannel();
                }
            }
        }).start();
        AgoraManager.getInstance().setActive(false);
        LCIMCancelElem elem = new LCIMCancelElem();
        elem.cmd = LCIMType.video_cancel.toString();
        elem.bizData.conversationID = conversationId;
        elem.bizData.roomID = roomId;
        AgoraManager.getInstance().sendCancel(LeancloudSDKManager.getInstance().getLeancloudId(), conversationId, JSON.toJSONString(elem));

        // 关闭监听
        AgoraManager.getInstance().setListener(null);
    }

    @Override
    public void onClick(View v) {
        // Each else branch only reloads i, so every id is tested in turn and at most one branch
        // acts for a given view.
        int i = v.getId();
        if (i == R.id.agora_call_hand_up) {
            this.onBackPressed();

        } else i = v.getId();
        // The receiver answers here: it swaps to the calling bar, tells CallService the call was
        // accepted and joins the channel, which the caller side already did in updateCallUi.
        if (i == R.id.agora_receive_answer) {
            callBottomBar.setVisibility(View.VISIBLE);
            receiveBottomBar.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            CallService.getInstance().acceptCall();
            this.joinVideoChannel();

        } else i = v.getId();
        if (i == R.id.agora_receive_hand_up) {
            this.onBackPressed();

        } else i = v.getId();
        // Passes the inquiry id both to the registered case listener, when there is one, and as a
        // local broadcast.
        if (i == R.id.agora_video_case) {
            if (AppContext.getInstance().getCaseListener() != null) {
                AppContext.getInstance().getCaseListener().onCaseSelected(this.inquiryId);
            }

            // 广播问诊ID
            Intent intent = new Intent("com.evrinix.evrorio.videocasenotification");
            intent.putExtra("video_case_data_key", this.inquiryId);
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        } else i = v.getId();
        if (i == R.id.agora_video_hand_up) {
            this.onBackPressed();

        } else i = v.getId();
        if (i == R.id.agora_video_switch_camera) {
            if (rtcEngine != null) {
                rtcEngine.switchCamera();
            }
        }
    }

    /**
     * Permission callback. With no denials it builds the call UI. When every denied permission is
     * also denied forever, the user can only be sent to settings or finish; otherwise the missing
     * ones are asked again with this activity as callback. Example: denied [CAMERA] with forever
     * [CAMERA] gives 1 == 1 and the settings dialog; denied [CAMERA, RECORD_AUDIO] with forever
     * [CAMERA] gives 2 != 1 and asks again.
     */
    @Override
    public void result(int requestCode, ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                       ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        Logger.debug("AgoraVideoActivity", "permissionsGranted =" + permissionsGranted.size() + "       permissionsDenied=" + permissionsDenied.size() + "    permissionsDeniedForever= " +
                permissionsDeniedForever.size() + "    permissionsAsked=" + permissionsAsked.size());
        needCheckMPagin = false;
        if (permissionsDenied.size() > 0) {
            if (permissionsDenied.size() == permissionsDeniedForever.size()) {
                final AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(getString(R.string.video_permission_request));
                builder.setMessage(getString(R.string.video_permission_tips));
                builder.setPositiveButton(getString(R.string.video_permi_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = PermissionUtils.openApplicationSettings(getPackageName());
                        startActivity(intent);
                        builder.alertDialog.dismiss();
                        // Marks the trip to settings so onResume, after onStop has cleared
                        // isVisible, calls listenForCancel again when the user returns.
                        needCheckMPagin = true;
                        CallService.getInstance().stopRinging();
                    }
                }).setNegativeButton(getString(R.string.video_permis_ignore), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.alertDialog.dismiss();
                        AgoraVideoActivity.this.finish();
                    }
                });
                builder.create().show();
            } else {
                PermissionManager.with(this)
                        .askagain(false)
                        .permissions(getMissingPermissions())
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(UserResponse response) {
                                showPermissionRationale(response);
                                Logger.debug("AgoraVideoActivity", "result  AskagainCallback");
                            }
                        })
                        .callback(this)
                        .ask();

            }
        } else {
            needCheckMPagin = false;
            updateCallUi();
        }
    }


    /**
     * Result callback handed to the CallManager by initSession; its onResult ignores the doctor
     * bean it receives.
     */
    private class DoctorBeanCallback implements ResultCallback<FamilyDoctorBean> {

        @Override
        public void onResult(FamilyDoctorBean doctor) {
        }
    }

}
