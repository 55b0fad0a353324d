package com.zaltavan.provider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Search keywords go through the content provider that the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeywordHistoryTest {

    private KeywordHistory history() {
        return new KeywordHistory(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void savedKeywordIsListed() {
        history().addKeyword("vitamin");

        assertEquals(Arrays.asList("vitamin"), history().getKeywords());
    }

    @Test
    public void keywordSavedAgainIsListedOnceAndNewestFirst() throws Exception {
        KeywordHistory history = history();
        history.addKeyword("cough");
        Thread.sleep(5);
        history.addKeyword("vitamin");
        Thread.sleep(5);
        history.addKeyword("cough");

        assertEquals(Arrays.asList("cough", "vitamin"), history.getKeywords());
    }

    @Test
    public void removedAndClearedKeywordsAreGone() {
        KeywordHistory history = history();
        history.addKeyword("cough");
        history.addKeyword("vitamin");
        history.removeKeyword("cough");
        assertEquals(Arrays.asList("vitamin"), history.getKeywords());

        history.clearAll();
        assertEquals(0, history.getKeywords().size());
    }
}
