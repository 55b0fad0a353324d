package com.zaltavan.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.net.MsgManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * Starts the server replacement for a test and points the app's messages at it. The section's
 * message manager is static, as in one app process; each test starts it afresh on its own
 * application, the way the first screen of a process does.
 */
public class ServerRule extends ExternalResource {

    public ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        MsgManager.destroy();
        ActivityController.mContext = RuntimeEnvironment.getApplication();
        ActivityController.msgManager = new MsgManager(ActivityController.mContext);
        try {
            // the asked questions' store, opened on the first application that asked for it
            Field questions = ActivityController.class.getDeclaredField("myQuestionDb");
            questions.setAccessible(true);
            questions.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void after() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    /** Runs the main looper until done holds: the messages answer on their own threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
