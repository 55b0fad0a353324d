package com.valvabex.pluginboard.portals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jallelia.spileboard.demo.MyApplication;
import com.valvabex.pluginboard.Transfer.TransferStation;
import com.valvabex.pluginboard.appcontroller.AppController;
import com.zaltavan.config.ServerAddress;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The payment SDK demo's start: two seconds after MyApplication the plugin board starts its
 * transfer station and asks the board's server for the plugins it supports; the board knows each
 * listed plugin, and its init guard keeps the answer so that the next start asks nothing. The list
 * reaches its caller also when the fetch ends before the caller waits for it, and so does the
 * board's token answer. A member's refresh token that the server rotates serves the next exchange,
 * and a member with no token gets no other member's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SpileBoardStartTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theBoardTakesItsPluginListFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppController board = TransferStation.getAppController();
        InitGuard guard = new InitGuard();
        for (int i = 0; i < 150 && (guard.verify(context) || board.getPlugin("B0000300") != board.getPlugin("B0000300")); i++) {
            Thread.sleep(100);
        }

        assertEquals(1, server.calls().stream().filter(path -> path.endsWith("/plugin/packageList.json")).count());
        assertFalse(guard.verify(context));
        assertTrue(guard.getLastResp(context).contains("\"code\":\"B0000300\""));
        assertSame(board.getPlugin("B0000300"), board.getPlugin("B0000300"));
        assertNotSame(board.getPlugin("B9999999"), board.getPlugin("B9999999"));
    }

    @Test
    public void theListReachesItsCallerWhenTheFetchEndsBeforeItWaits() throws Exception {
        ShopServer own = ShopServer.start(0); // the board's start above counts the list fetches on its own
        System.setProperty(ServerAddress.SETTING, own.baseUrl());
        PermissionChecker.MerchantChecker checker = PermissionChecker.getInstance().new MerchantChecker() {
            @Override
            public void start() {
                super.start();
                try {
                    join(); // the fetch ends and notifies before its caller comes to wait
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        String[] list = new String[1];
        Thread caller = new Thread(() -> list[0] = checker.getSpileList(""));
        caller.setDaemon(true);
        try {
            caller.start();
            caller.join(10000);
        } finally {
            System.setProperty(ServerAddress.SETTING, server.baseUrl());
            own.stop();
        }

        assertFalse("the caller still waits", caller.isAlive());
        assertTrue(list[0].contains("\"code\":\"B0000300\""));
    }

    @Test
    public void theTokenAnswerReachesItsCallerWhenItComesBeforeItWaits() throws Exception {
        DataMaker.SignatureCreate signer = DataMaker.mSC;
        DataMaker.mSC = data -> data + "&sign=1"; // the merchant's signer, which the board's start sets
        AccountManager accounts = AccountManager.getInstance();
        accounts.setOuterToken("outer-token");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String[] answer = new String[1];
        Thread caller = new Thread(() -> answer[0] = accounts.updateAccessTokenByAccRelation(activity, "", "{}", false));
        caller.setDaemon(true);
        try {
            // the caller comes to the lock first, the answered request after it; the request, last
            // come, takes the lock first and notifies before the caller waits
            synchronized (accounts) {
                caller.start();
                for (int i = 0; i < 500 && (caller.getState() != Thread.State.BLOCKED
                        || Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof AccountManager.GetAccessTokenAsyncTask
                        && t.getState() == Thread.State.BLOCKED)); i++) {
                    Thread.sleep(20);
                }
            }
            caller.join(10000);
        } finally {
            DataMaker.mSC = signer;
        }

        assertFalse("the caller still waits", caller.isAlive());
        assertTrue(answer[0].contains("\"rCode\""));
    }

    @Test
    public void aRotatedRefreshTokenServesTheNextExchange() {
        String[] answers = exchangesAfterSaving("m-76", "rt-76", "m-76", "m-76");

        assertTrue(answers[1], answers[1].contains("\"rCode\":\"1000\""));
    }

    @Test
    public void aMemberWithNoTokenGetsNoOtherMembersAnswer() {
        String[] answers = exchangesAfterSaving("m-82", "rt-82", "m-82", "m-82b");

        assertTrue(answers[0].contains("at-rt-82"));
        assertNull(answers[1]);
    }

    /** Saves a member's refresh token (the login plugin's pb_saveToken), then exchanges for each member in turn. */
    private static String[] exchangesAfterSaving(String savedMid, String refreshToken, String... mids) {
        DataMaker.SignatureCreate signer = DataMaker.mSC;
        DataMaker.mSC = data -> data + "&sign=1";
        AccountManager accounts = AccountManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String[] answers = new String[mids.length];
        try {
            accounts.saveToken(activity, "1", refreshToken, "{\"mid\":\"" + savedMid + "\"}");
            for (int i = 0; i < mids.length; i++) {
                answers[i] = accounts.updateAccessTokenByRelationToken(activity, "", "{}", "{\"mid\":\"" + mids[i] + "\"}", false);
            }
        } finally {
            DataMaker.mSC = signer;
        }
        return answers;
    }
}
