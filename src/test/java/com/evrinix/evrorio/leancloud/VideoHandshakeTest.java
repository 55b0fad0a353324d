package com.evrinix.evrorio.leancloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.evrinix.evrorio.agora.AgoraVideoActivity;
import com.evrinix.evrorio.call.VideoCallManager;
import com.evrinix.evrorio.leancloud.bean.LCIMEnterElem;
import com.evrinix.evrorio.util.AppLog;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The IM side of a video consult on the LeanCloud stand-in: a doctor's enter_room is answered with
 * an ask and kept as the pending room; the doctor's answer "in room" opens the answer screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoHandshakeTest {

    private static AVIMMessage fromDoctor(String content) {
        AVIMMessage message = new AVIMMessage();
        message.setFrom("doctor-1");
        message.setContent(content);
        return message;
    }

    @Test
    public void enterRoomIsAskedAndAnswerOpensTheCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LeancloudSDKManager manager = LeancloudSDKManager.getInstance();
        manager.initLeanCloud(app, "app-id", "app-key");
        manager.loginLeancloud("patient-1");
        AVIMClient client = AVIMClient.getInstance("patient-1");
        AVIMConversation conversation = client.getConversation("conv-1");
        LeanCloudMessageHandler handler = new LeanCloudMessageHandler();

        handler.onMessage(fromDoctor("{\"cmd\":\"enter_room\",\"bizData\":{\"roomID\":\"room-7\",\"conversationID\":\"conv-1\",\"toUID\":\"12\"}}"),
                conversation, client);
        shadowOf(Looper.getMainLooper()).idle();

        LCIMEnterElem pending = VideoCallManager.getInstance().getPendingRoom();
        assertEquals("room-7", pending.bizData.roomID);
        boolean askSent = false;
        for (String line : AppLog.getRecords()) {
            askSent |= line.contains("\"cmd\":\"ask\"") && line.contains("room-7");
        }
        assertTrue(askSent);

        handler.onMessage(fromDoctor("{\"cmd\":\"answer\",\"bizData\":{\"isInRoom\":\"1\",\"roomID\":\"room-7\"}}"),
                conversation, client);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AgoraVideoActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra(VideoCallManager.EXTRA_VIDEO_CALL, true));
        assertNotNull(started.getParcelableExtra(VideoCallManager.EXTRA_PARAMS));
        assertNull(VideoCallManager.getInstance().getPendingRoom());
    }

    @Test
    public void ownMessagesStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        LeancloudSDKManager.getInstance().initLeanCloud(app, "app-id", "app-key");
        LeancloudSDKManager.getInstance().loginLeancloud("patient-1");
        AVIMClient client = AVIMClient.getInstance("patient-1");
        AVIMMessage own = new AVIMMessage();
        own.setFrom("patient-1");
        own.setContent("{\"cmd\":\"video\",\"bizData\":{\"roomID\":\"room-8\"}}");

        new LeanCloudMessageHandler().onMessage(own, client.getConversation("conv-1"), client);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPlainTextMessageStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        LeancloudSDKManager.getInstance().initLeanCloud(app, "app-id", "app-key");
        LeancloudSDKManager.getInstance().loginLeancloud("patient-1");
        AVIMClient client = AVIMClient.getInstance("patient-1");

        new LeanCloudMessageHandler().onMessage(fromDoctor("你好，请问有什么症状？"), client.getConversation("conv-1"), client);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void connectionTestAnswersWithItsOwnSave() throws Exception {
        LeancloudSDKManager manager = LeancloudSDKManager.getInstance();
        manager.testFlag = true; // an earlier check that got through
        FutureTask<Boolean> check = new FutureTask<>(manager::testLeancloud);
        new Thread(check).start();
        while (!check.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the server can't be reached now
        assertFalse(check.get());
    }
}
