package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.parser.CommentListParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The older comment page shows a "products.getproductcommentlist" reply: the score from the rating
 * counts and one row a comment, with the user name masked.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // the page's own request goes to the server replacement, whatever it answers
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void showsTheCommentsOfAReply() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        Intent intent = new Intent().putExtra("product_id", "1001").putExtra("product_code", "1001");
        ProductCommentActivity activity = Robolectric.buildActivity(ProductCommentActivity.class, intent).setup().get();
        CommentListParser parser = new CommentListParser();
        parser.parse("{\"data\":{\"result\":1,\"totalcount\":2,\"pagecount\":1,\"commentcount\":2,\"goodcount\":1,"
                + "\"middlecount\":1,\"badcount\":0,\"comments\":[{\"username\":\"zhangsan\",\"content\":\"good\","
                + "\"productGrade\":5,\"postdate\":\"2020-01-02\"},{\"username\":\"li\",\"content\":\"fair\",\"productGrade\":3}]}}");
        activity.handleMessageById(Message.obtain(null, 2321212, parser.result));

        assertEquals("4.0分", ((TextView) activity.findViewById(R.id.comment_rating_score)).getText().toString());
        ListView list = activity.findViewById(R.id.commentlist);
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.comment_user_name);
        assertEquals("z**n", name.getText().toString());
        assertTrue(list.isShown());
    }
}
