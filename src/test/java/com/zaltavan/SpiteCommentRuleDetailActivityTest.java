package com.zaltavan;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.ViewGroup;

import com.zaltavan.util.AppConfig;
import com.zaltavan.util.WebViewBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bad-review rules page: a site it goes on to gets no user token from the page bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpiteCommentRuleDetailActivityTest {

    @Test
    public void anotherSiteIsNotGivenTheUsersToken() {
        SpiteCommentRuleDetailActivity activity = Robolectric.buildActivity(SpiteCommentRuleDetailActivity.class).setup().get();
        WebViewBrowser view = (WebViewBrowser) ((ViewGroup) activity.findViewById(R.id.webviewContainer)).getChildAt(0);
        AppConfig.userGlToken = "gl-5d1f";
        AppConfig.refreshToken = "rt-5d1f";
        try {
            // what the view's client notes as the page starts
            WebViewBrowser.sLastUrl = "https://news.example/today.html";
            assertFalse(view.getYwwUserInfo().contains("rt-5d1f"));
        } finally {
            AppConfig.userGlToken = "";
            AppConfig.refreshToken = "";
            WebViewBrowser.sLastUrl = "";
        }
    }
}
