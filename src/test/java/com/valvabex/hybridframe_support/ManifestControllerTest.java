package com.valvabex.hybridframe_support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An app's installed configs are compared by version, whatever the number of its parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestControllerTest {

    private static HybridAppInfo version(String version) {
        String json = "{\"APPID\":\"demo\",\"NEWEST_VERSION\":\"" + version + "\"}";
        return HybridAppInfo.getInstance(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aVersionOfTwoPartsIsCompared() {
        assertFalse(version("V1.0").isNew(version("V1.0.1")));
        assertTrue(version("V1.0.1").isNew(version("V1.0")));
    }
}
