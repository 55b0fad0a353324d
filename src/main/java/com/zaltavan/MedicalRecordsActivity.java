/*
 * Shows a medication record form, optionally prefilled from a passed record, and submits it to the
 * server. Both the next and skip buttons send a "save.electronic.medical" request whose reply
 * comes back under message code 2387487. On success, handleMessageById navigates to
 * ScrollToTopHelper.targetPage, forward or back depending on the "type" extra, and then finishes.
 * onCreate must read the extras before setupViews runs, because setupViews prefills from
 * medicalRecord and later navigation depends on type. The sex picker is a dialog whose choice
 * comes back through onSexSelected.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.response.MedicalRecordResponse;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.dialog.SexSelDialog;
import com.zaltavan.request.ApiRequest;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.util.ContactUtils;
import com.zaltavan.widget.ScrollToTopHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for the electronic medication record. It is prefilled from the optional "data" extra, and
 * the sex picker dialog writes its choice back through onSexSelected.
 */
public class MedicalRecordsActivity extends MainActivity implements SexSelDialog.SexSelListener {

    private TextView sexText;
    private EditText nameEdit;
    private EditText ageEdit;
    private EditText descriptionEdit;
    private EditText phoneEdit;
    private ViewGroup symptomLayout;
    private Button nextButton;
    private TextView skipButton;

    /**
     * Record taken from the "data" extra. It stays null when the extra is absent or the intent is
     * null, and then the form starts empty.
     */
    private MedicalRecordResponse.MedicalRecordInfo medicalRecord;
    /**
     * Read from the "type" extra, default 0. In handleMessageById, 0 navigates forward to the target
     * page and any other value navigates back.
     */
    private int type = 0;

    /**
     * Runs in a fixed order: base setup, then extras, then view lookup, then listener setup.
     * initViews must run before setupViews, which dereferences every view field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("电子药历");
        setLeftButtonText(R.string.back);
        setTitleRightIcon(-1);

        Intent intent = getIntent();
        if (intent != null) {
            // The cast needs the serialized extra to be a MedicalRecordInfo. A missing extra gives
            // null, and setupViews then skips all prefilling.
            medicalRecord = (MedicalRecordResponse.MedicalRecordInfo) intent.getSerializableExtra("data");
            type = intent.getIntExtra("type", 0);
        }

        initViews();
        setupViews();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_medical_records;
    }

    private void initViews() {
        sexText = (TextView) findViewById(R.id.mr_sex);
        nameEdit = (EditText) findViewById(R.id.textName);
        ageEdit = (EditText) findViewById(R.id.textAge);
        descriptionEdit = (EditText) findViewById(R.id.textDescription);
        phoneEdit = (EditText) findViewById(R.id.textPhone);
        symptomLayout = (ViewGroup) findViewById(R.id.layoutSym);
        nextButton = (Button) findViewById(R.id.btnNext);
        skipButton = (TextView) findViewById(R.id.btnSkip);
    }

    private void setupViews() {
        sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not return a value here. The activity implements SexSelListener,
                // and the chosen text arrives in onSexSelected.
                SexSelDialog dialog = new SexSelDialog();
                dialog.show(getSupportFragmentManager(), "sdf");
            }
        });

        // With no record passed in, the form starts empty; the next and skip listeners below are
        // attached either way.
        if (medicalRecord != null) {
            nameEdit.setText(medicalRecord.name);
            // Concatenating with an empty string turns the numeric age into text, e.g. age 35
            // becomes "35".
            ageEdit.setText("" + medicalRecord.age);
            phoneEdit.setText(medicalRecord.mobile);
            descriptionEdit.setText(medicalRecord.description);
            // A stored sex of "0" shows 男. Any other value, including null, shows 女.
            sexText.setText("0".equals(medicalRecord.sex) ? "男" : "女");

            // Clears whatever the layout holds before adding one checkbox per symptom, so only the
            // record's symptoms are offered.
            symptomLayout.removeAllViews();
            // One shared no-op listener serves every checkbox. Each checkbox still toggles its own
            // checked state.
            View.OnClickListener listener = new EmptyClickListener();
            for (String symptom : medicalRecord.symptoms) {
                // Inflating with attachToRoot false takes layout params from symptomLayout without
                // attaching the view. addView on the next lines attaches it.
                CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.medicalrecords_checkbox, symptomLayout, false);
                checkBox.setText(symptom);
                symptomLayout.addView(checkBox);
                checkBox.setOnClickListener(listener);
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selectedSym = new ArrayList<String>();
                // Walks every child in layout order and casts each to CheckBox. The text of each
                // checked box becomes one selected symptom.
                for (int i = 0; i < symptomLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) symptomLayout.getChildAt(i);
                    if (checkBox.isChecked()) {
                        selectedSym.add((String) checkBox.getText());
                    }
                }

                // Requires at least one checked symptom or a non-blank description. A description
                // of only spaces trims to "" and counts as empty, so the toast shows and nothing
                // is sent.
                if (selectedSym.size() == 0 && "".equals(descriptionEdit.getText().toString().trim())) {
                    // at least one sym need selected
                    Toast.makeText(MedicalRecordsActivity.this, "请至少选择一个病症或填写病症描述", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Joins the checked symptoms with commas, e.g. ["头痛","发热"] becomes "头痛,发热". An
                // empty list gives "".
                String join = TextUtils.join(",", selectedSym);
                com.lidroid.xutils.http.RequestParams params = new RequestParams();
                params.addBodyParameter("platId", "1");
                params.addBodyParameter("method", "save.electronic.medical");
                params.addBodyParameter("name", nameEdit.getText().toString());
                params.addBodyParameter("age", ageEdit.getText().toString());
                // Sends "1" when the displayed text is exactly 男. Any other text sends "2".
                params.addBodyParameter("sex", sexText.getText().toString().equals("男") ? "1" : "2");
                params.addBodyParameter("description", descriptionEdit.getText().toString());
                params.addBodyParameter("mobile", phoneEdit.getText().toString());
                params.addBodyParameter("diseaseType", join);
                params.addBodyParameter("isSkipping", "false");
                // 2387487 is the message code handleMessageById matches; the skip button reuses it.
                ApiRequest.request(params, new MedicalRecordResponse(), handler, 2387487,
                        null, "save.electronic.medical");
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping bypasses validation and sends only platId, method and isSkipping=true,
                // with none of the form fields.
                com.lidroid.xutils.http.RequestParams params = new RequestParams();
                params.addBodyParameter("platId", "1");
                params.addBodyParameter("method", "save.electronic.medical");
                params.addBodyParameter("isSkipping", "true");
                ApiRequest.request(params, new MedicalRecordResponse(), handler, 2387487,
                        null, "save.electronic.medical");
            }
        });
    }

    @Override
    protected void handleMessageById(Message msg) {
        // The base handler runs first. This override then reacts only to the shared save code.
        super.handleMessageById(msg);
        // A reply with this code navigates on and finishes the activity, unless its status is a
        // failure: then its message is shown and the form stays.
        if (msg.what == 2387487) {
            // When obj is null the status check is skipped and the code goes on to navigate as it
            // does on success.
            if (msg.obj != null) {
                int status = ((ApiResult) msg.obj).code;
                // Only code 1 counts as success. For example, code 0 shows the server message and
                // returns, leaving the form open.
                if (status != 1) {
                    showToastMessage(((ApiResult) msg.obj).message);
                    return;
                }
            }

            // type 0, the default, navigates forward to the target page. Any other type navigates
            // back to it.
            if (type == 0) {
                ContactUtils.navigate(MedicalRecordsActivity.this, ScrollToTopHelper.targetPage, ScrollToTopHelper.targetParams, null);
            } else {
                ContactUtils.navigateBack(MedicalRecordsActivity.this, ScrollToTopHelper.targetPage, ScrollToTopHelper.targetParams, null);
            }

            // Reached on both navigation branches, so a successful save always closes this form.
            finish();
        }
    }

    @Override
    // for fragment callback
    public void onSexSelected(String sex) {
        // Shows the dialog's string as it is. On submit, the next button compares this text with 男
        // to pick the sex code.
        sexText.setText(sex);
    }

    class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // do nothing
        }
    }
}
