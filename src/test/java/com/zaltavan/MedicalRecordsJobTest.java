package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.module.ServerRule;
import com.zaltavan.response.MedicalRecordResponse;
import com.zaltavan.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The medication record form: it opens filled with the patient's record, one box per symptom,
 * and is not sent while no symptom is ticked and no description written; a failed save keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedicalRecordsJobTest {

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7b3d9e2a1c0f4856");
    }

    @Test
    public void recordFillsTheFormAndEmptyChoiceIsRefused() {
        MedicalRecordResponse.MedicalRecordInfo record = new MedicalRecordResponse.MedicalRecordInfo();
        record.name = "王芳";
        record.age = 42;
        record.mobile = "13800000000";
        record.sex = "1";
        record.symptoms.add("头痛");
        record.symptoms.add("发热");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsActivity.class)
                .putExtra("data", record);
        MedicalRecordsActivity activity = Robolectric.buildActivity(MedicalRecordsActivity.class, intent).setup().get();

        assertEquals("王芳", ((EditText) activity.findViewById(R.id.textName)).getText().toString());
        ViewGroup symptoms = activity.findViewById(R.id.layoutSym);
        assertEquals(2, symptoms.getChildCount());
        assertEquals("发热", ((CheckBox) symptoms.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("请至少选择一个病症或填写病症描述", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newRecordFormAnswersTheNextButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsActivity.class);
        MedicalRecordsActivity activity = Robolectric.buildActivity(MedicalRecordsActivity.class, intent).setup().get();

        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("请至少选择一个病症或填写病症描述", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSaveKeepsTheForm() throws Exception {
        // the older API's requests go to the first province server, here one that has gone away
        ShopServer server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        AppInfo.setProvinceServers(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.provinceServer));
        server.stop();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsActivity.class);
            MedicalRecordsActivity activity = Robolectric.buildActivity(MedicalRecordsActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.textDescription)).setText("头痛两天");

            activity.findViewById(R.id.btnNext).performClick();
            ServerRule.await(() -> ShadowToast.getLatestToast() != null || activity.isFinishing());
            assertFalse(activity.isFinishing());
            // utilcode's ToastUtils carries the text in a view of its own
            assertEquals("网络不佳，请检查您的网络设置哦~", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(android.R.id.message)).getText().toString());
        } finally {
            System.clearProperty(ServerAddress.SETTING);
        }
    }
}
