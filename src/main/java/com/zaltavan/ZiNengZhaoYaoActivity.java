/*
 * Lets the user tick symptoms for one keyword and then opens the recommendation list. onCreate
 * takes the keyword from the extra_word extra, falling back to a default, and calls loadSymptoms;
 * the response is parsed by SymptomParser, and showSymptoms turns each symptom into a CheckBox.
 * Clicks on the checkboxes and on the next button all reach onClick, which keeps selectedSymptoms
 * in step with the ticked boxes and finally starts ZhiNengZhaoYaoResActivity with that list and
 * the keyword. The class is registered with the router under the scheme, host and path in its
 * annotation.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.analysis.SymptomParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RouterUri(
    scheme="yyw",
    host="disease",
    path={"symptom"}
)
public class ZiNengZhaoYaoActivity extends MainActivity {
    private View netErrorView;
    private ViewGroup symptomContainer, nextButtonLayout;
    // Default keyword; onCreate falls back to the same value when the intent carries no
    // extra_word.
    private String keyword = "咳嗽";
    // Texts of the ticked checkboxes, in the order they were ticked. Unticking removes the first
    // equal text, so two boxes with the same text share entries by value.
    private ArrayList<String> selectedSymptoms = new ArrayList<String>();

    private void hideErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    private void loadSymptoms() {
        showProcessDialogNoCancel();

        ProductService productService = new ProductService();
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("province",AppConfig.getProvinceId());
        parameters.put("platId","1");
        parameters.put("keyword",keyword);
        productService.querySymptoms(parameters, new ApiListener<String>(){
            @Override
            public void onSuccess(@NonNull String s) {
                dismissNoCancelProcess();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    SymptomParser parser = new SymptomParser();
                    parser.parseSymptoms(jsonObject);
                    SymptomParser.SymptomInfo symptoms = parser.symptoms;
                    hideErrorView();
                    showSymptoms(symptoms);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String tips, String errorCode, @NonNull Throwable error) {
                dismissNoCancelProcess();
                showError(errorCode);
            }
        });
    }

    // Unlike the result screen, this always covers the screen; the retry button runs loadSymptoms
    // again with its progress dialog.
    private void showError(String errorMsg) {
        netErrorView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) netErrorView.findViewById(R.id.textErrorMsg);
        textView.setText(errorMsg);
        Button btnBack = (Button) netErrorView.findViewById(R.id.bt_net_disconnect);
        // 返回重新加载
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSymptoms();
            }
        });
    }

    private void updateNextButton(boolean noSymptom) {
        TextView textNext = (TextView) nextButtonLayout.findViewById(R.id.textNextBtn);
        // True when nothing is ticked; the button still proceeds, just with an empty symptom list.
        if (noSymptom) {
            textNext.setText("我没有这些症状，下一步");
        } else {
            textNext.setText("下一步");
        }
    }

    // The activity itself is the click listener for every symptom view and for the next button, so
    // all their clicks arrive in onClick.
    private void initView() {
        for (int i = 0; i < symptomContainer.getChildCount(); i++) {
            View view = symptomContainer.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        nextButtonLayout.setOnClickListener(this);
    }

    private void showSymptoms(SymptomParser.SymptomInfo symptoms) {
        // Drops the previous checkboxes before inflating one per symptom; an empty symptom list
        // leaves the container empty.
        symptomContainer.removeAllViews();
        for (String symptom : symptoms.items) {
            CheckBox checkable = (CheckBox) getLayoutInflater().inflate(R.layout.symptoms_checkbox, symptomContainer, false);
            checkable.setText(symptom);
            symptomContainer.addView(checkable);
        }

        // Runs after inflating, because only the views now in the container receive the listener.
        initView();
    }

    private void bindViews() {
        nextButtonLayout = (ViewGroup) findViewById(R.id.layoutNextBtn);
        symptomContainer = (ViewGroup) findViewById(R.id.layoutZhenzhuang);
        netErrorView = findViewById(R.id.ll_netdisconnect);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


        // A CheckBox has already toggled when its click listener runs, so isChecked gives the new
        // state: ticked adds the text, unticked removes it, and the button label follows.
        if (v instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) v;
            if (checkBox.isChecked()) {
                selectedSymptoms.add(checkBox.getText().toString());
            } else {
                selectedSymptoms.remove(checkBox.getText().toString());
            }

            updateNextButton(selectedSymptoms.isEmpty());
        }

        if (v.getId() == R.id.layoutNextBtn) {
            Intent intent = new Intent(ZiNengZhaoYaoActivity.this, ZhiNengZhaoYaoResActivity.class);
            // The list goes as the selSymptoms extra and the keyword as extra_word, the names
            // ZhiNengZhaoYaoResActivity reads in its onCreate.
            intent.putStringArrayListExtra("selSymptoms", selectedSymptoms);
            intent.putExtra("extra_word", keyword);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBackView(-1, "返回", 0);

        keyword = getIntent().getStringExtra("extra_word");
        if (keyword == null) keyword = "咳嗽";
        setCommonTitle(keyword);

        bindViews();

        loadSymptoms();
        // Runs before the symptoms arrive, while the list is still empty, so the no-symptom label
        // shows first.
        updateNextButton(selectedSymptoms.isEmpty());
    }

    // Handles messages with what 234 carrying an ApiResult: SymptomInfo data is shown, and
    // anything else shows the result's message in the error view.
    @Override
    protected void handleMessageById(Message msg) {
        super.handleMessageById(msg);

        int what = msg.what;
        switch (what) {

            case 234:
                dismissNoCancelProcess();
                if (msg != null && msg.obj != null) {
                    ApiResult appResult = (ApiResult) msg.obj;
                    if (appResult != null && appResult.data != null && appResult.data instanceof SymptomParser.SymptomInfo) {
                        SymptomParser.SymptomInfo symptoms = (SymptomParser.SymptomInfo) appResult.data;
                        hideErrorView();
                        showSymptoms(symptoms);
                    } else {
                        showError(appResult.message);
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    /**
     * The view layout.
     *
     */
    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_zi_neng_zhao_yao;
    }

}
