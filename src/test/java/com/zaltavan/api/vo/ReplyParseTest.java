package com.zaltavan.api.vo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenlavel.android.net.Venus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Replies as the API client reads them (its Gson, which its converter parses each reply's data with).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyParseTest {

    @Before
    public void setUp() {
        Venus.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1/", "test", null);
    }

    @Test
    public void failedDeleteWithALetterCodeKeepsItsDescription() {
        DeleteOrderVO reply = Venus.getGson().fromJson("{\"ret\":\"bf\",\"failDescription\":\"订单未完成，不能删除\"}",
                DeleteOrderVO.class);

        assertEquals("bf", reply.ret);
        assertEquals("订单未完成，不能删除", reply.failDescription);
    }

    @Test
    public void versionReplyWithATimestampNewversionParses() {
        ApkVersionVo reply = Venus.getGson().fromJson("{\"version\":10049,\"newversion\":180723152910360,"
                + "\"versionstr\":\"1.8.0.0\",\"versionflag\":\"1\",\"miniversion\":\"1.6.9.0\"}", ApkVersionVo.class);

        assertEquals(180723152910360L, reply.newversion);
        assertEquals("1.8.0.0", reply.versionstr);
    }
}
