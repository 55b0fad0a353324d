/*
 * Runs a feedback registration screen reached through the searchfeedback route. onCreate injects
 * the views, attaches an empty adapter and wires listeners, then reads the KEYWORD extra and asks
 * SearchRegisterRepository for matching products. When products come back they are listed, the
 * name field is locked and a 50-character limit applies; otherwise the screen takes free text with
 * a 20-character limit. The text watchers and selection toggles all feed updateSubmitState.
 * Submitting either batch-registers up to three selected products or saves a plain feedback
 * record, and a returned value of 1 closes the page with RESULT_OK about a second later.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlavel.android.net.ApiListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.adapter.SearchRegisterAdapter;
import com.zaltavan.api.vo.SearchRegisterEntity;
import com.zaltavan.network.SearchRegisterRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.ReportUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索反馈登记页
 */
@RouterUri(
        path = {"searchfeedback"},
        exported = true
)
public class SearchFeedbackActivity extends MainActivity {

    @ViewInject(R.id.product_name)
    private EditText productNameEdit;
    @ViewInject(R.id.user_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.commit_btn)
    private Button commitButton;
    @ViewInject(R.id.success_tip_iv)
    private TextView successTipView;
    @ViewInject(R.id.recommend_products_rcv)
    private RecyclerView recommendRecyclerView;
    // Created in onCreate before initListeners, which attaches click listeners to it; it is filled
    // with data only when the recommendation query returns products.
    private SearchRegisterAdapter adapter;
    // Null until a non-empty recommendation result arrives; updateSubmitState treats null as the
    // no-recommendation case, where submitting needs no selection.
    private List<SearchRegisterEntity.SearchRegisterProduct> products;
    // Created in loadRecommendProducts; holds at most three entries, the same objects as in
    // products, kept in step with their isSelected flags by toggleProductSelection.
    private List<SearchRegisterEntity.SearchRegisterProduct> selectedProducts;
    // Current trimmed product name: it starts as the KEYWORD extra, is rewritten by the name
    // field's watcher and is sent as the feedback text.
    private String searchText;
    private String phoneNumber;
    private Intent intent;
    // The original KEYWORD extra, which is never edited afterwards; the submit report compares
    // searchText against it.
    private String keyword;

    private void initListeners() {
        productNameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ReportUtils.reportClick("I3081");
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //勾选了推荐商品，批量登记
                if (selectedProducts != null && selectedProducts.size() != 0) {
                    showProcessDialog();
                    Map<String, String> params = new HashMap<>();
                    // Joins the selected barcode ids with commas and no trailing separator, so ids
                    // 11, 22 and 33 become 11,22,33.
                    StringBuilder idSBuilder = new StringBuilder();
                    int i = 0;
                    for (SearchRegisterEntity.SearchRegisterProduct productDto : selectedProducts) {
                        if (i > 0) {
                            idSBuilder.append(",");
                        }
                        idSBuilder.append(productDto.xyDrugBarcodeId);
                        i++;
                    }
                    params.put("itemId", idSBuilder.toString());
                    params.put("provinceId", AppConfig.getProvinceId());
                    params.put("phoneNumber", phoneNumber);
                    params.put("pageSourceType", "2");
                    new SearchRegisterRepository().registerDrugBatch(params, new ApiListener<Integer>() {
                        @Override
                        public void onSuccess(@NonNull Integer res) {
                            dismissProcessDialog();
                            // Only a returned value of 1 counts as success; any other value, like
                            // an error callback, leaves the page open with a failure toast so the
                            // user can submit again.
                            if (res == 1) {
                                Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
                                //延迟一段时间后返回结果并关闭页面
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Returns the launching intent, KEYWORD extra included, as
                                        // the result data.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                showToastMessage("提交失败！");
                            }
                        }

                        @Override
                        public void onError(String code, String message, @NonNull Throwable e) {
                            dismissProcessDialog();
                            showToastMessage("提交失败！");
                        }
                    });
                } else {
                    //未勾选商品，保存反馈信息
                    showProcessDialog();
                    // Sends the trimmed name and the phone number as typed, with no product ids.
                    SearchRegisterRepository repository = new SearchRegisterRepository();
                    repository.saveFeedbackRecord(searchText, phoneNumber, new ApiListener<Integer>() {
                        @Override
                        public void onSuccess(@NonNull Integer res) {
                            dismissProcessDialog();
                            if (res == 1) {
                                Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
                                //延迟一段时间后返回结果并关闭页面
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                showToastMessage("提交失败！");
                            }
                        }

                        @Override
                        public void onError(String code, String message, @NonNull Throwable e) {
                            dismissProcessDialog();
                            showToastMessage("提交失败！");
                        }
                    });
                }
                // Built right after the request is sent, so the click is reported whether or not
                // the submission later succeeds.
                HashMap<String, String> cpaHashMap = new HashMap<>();
                cpaHashMap.put("action", "click");
                cpaHashMap.put("itemId", "I3080");
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(keyword)) {
                    cpaHashMap.put("itemTitle", keyword);
                } else {
                    cpaHashMap.put("itemTitle", "");
                }
                // itemContent is filled only when the text differs from the original keyword: with
                // keyword aspirin and the field still reading aspirin it is an empty string, while
                // an edited aspirin tablets is reported as is.
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(searchText) && !searchText.equals(keyword)) {
                    cpaHashMap.put("itemContent", searchText);
                } else {
                    cpaHashMap.put("itemContent", "");
                }
                if (selectedProducts != null && selectedProducts.size() != 0) {
                    cpaHashMap.put("itemPosition", "1");//勾选了代表是药品登记申请
                } else {
                    cpaHashMap.put("itemPosition", "0");
                }
                ReportUtils.reportWithLocationDefaults(cpaHashMap);
            }
        });
        productNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before storing, so a name made only of spaces counts as empty and keeps
                // submit disabled. This also fires when updateKeywordInput calls setText.
                searchText = productNameEdit.getText().toString().trim();
                updateSubmitState();
            }

        });
        productNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put("action", "click");
                    reportMap.put("itemId", "I3083");
                    reportMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(reportMap);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored untrimmed; updateSubmitState requires exactly 11 characters here.
                phoneNumber = phoneEdit.getText().toString();
                updateSubmitState();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleProductSelection(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the checkbox's own toggle and leaves the decision to
                // toggleProductSelection, which may refuse a fourth pick and otherwise updates
                // isSelected and refreshes the list.
                if (view.getId() == R.id.search_checkbox) {
                    CheckBox checkBox = view.findViewById(R.id.search_checkbox);
                    checkBox.setChecked(false);
                    toggleProductSelection(position);
                }
            }
        });
    }

    // Enables submit only when all of these hold: a non-empty name, a phone of exactly 11
    // characters and, if recommendations are listed, at least one selection. For example, name
    // vitamin C with phone 1381234567 (10 digits) stays disabled. selectedProducts must already
    // exist whenever products is non-null, which loadRecommendProducts ensures.
    private void updateSubmitState() {
        if (TextUtils.isEmpty(searchText)) {
            commitButton.setEnabled(false);
        } else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            commitButton.setEnabled(false);
        } else if (products != null && products.size() > 0 && selectedProducts.size() == 0) {
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
    }

    /**
     * 加载推荐商品列表
     */
    private void loadRecommendProducts() {
        // Initialised before the request, so toggles and updateSubmitState never see a null
        // selection list once products are set.
        selectedProducts = new ArrayList<>();
        intent = getIntent();
        keyword = intent.getStringExtra("KEYWORD");
        // Both fields start from the same extra; only searchText changes later.
        searchText = intent.getStringExtra("KEYWORD");
        // A missing or empty keyword skips the query and goes straight to free-text mode.
        if (!TextUtils.isEmpty(searchText)) {
            SearchRegisterRepository repository = new SearchRegisterRepository();
            repository.searchXyDrug(searchText, new ApiListener<SearchRegisterEntity>() {
                @Override
                public void onSuccess(@NonNull SearchRegisterEntity result) {
                    if (result.xyDrugDtos != null && result.xyDrugDtos.size() > 0) {
                        String prefixText = "根据您的搜索词“" + searchText + "”，为您推荐以下商品。请勾选您需要的商品，最多勾选3个哦。";
                        SpannableString span = new SpannableString(prefixText);
                        // The highlight starts at index 8, the length of the fixed text before the
                        // term (seven characters plus the opening quotation mark), and spans
                        // exactly the term.
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#5577FB")), 8, 8 + searchText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        successTipView.setText(span);
                        products = result.xyDrugDtos;
                        adapter.setNewData(products);
                        adapter.notifyDataSetChanged();
                        // Locks the name field once products are listed, so afterwards searchText
                        // changes only through the truncation in updateKeywordInput and the
                        // watcher it triggers.
                        productNameEdit.setEnabled(false);
                        updateKeywordInput(true);
                    } else {
                        // An empty list and an error both fall back to free-text feedback with the
                        // 20-character limit.
                        updateKeywordInput(false);
                    }
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable e) {
                    updateKeywordInput(false);
                }
            });
        } else {
            updateKeywordInput(false);
        }
    }

    /**
     * 切换商品选择状态
     *
     * @param position 位置
     */
    private void toggleProductSelection(int position) {
        // Positions at or past the end of the list are ignored, with no report.
        if (products.size() > position) {
            SearchRegisterEntity.SearchRegisterProduct productDto = products.get(position);
            if (productDto.isSelected) {
                productDto.isSelected = false;
                adapter.notifyDataSetChanged();
                if (selectedProducts.contains(productDto)) {
                    selectedProducts.remove(productDto);
                }
                updateSubmitState();
            } else if (selectedProducts.size() >= 3) {
                showToastMessage("最多选择3个商品进行提交");
                return;
            } else {
                productDto.isSelected = true;
                selectedProducts.add(productDto);
                adapter.notifyDataSetChanged();
                updateSubmitState();
            }
            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put("action", "click");
            reportMap.put("itemId", "I3082");
            reportMap.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(reportMap);
        }
    }

    /**
     * 更新关键词输入框内容
     *
     * @param hasRecommendProducts 是否有推荐商品
     */
    private void updateKeywordInput(boolean hasRecommendProducts) {
        // Rebuilt on each call. Slot 0 drops an inserted chunk that is exactly one space, while
        // pasted text containing spaces passes; slot 1 caps the length according to the mode.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        if (hasRecommendProducts) {
            filters[1] = new InputFilter.LengthFilter(50);
            // Truncates searchText to the same cap, so the text set below survives the length
            // filter unchanged and setSelection stays within it. A 60-character keyword becomes 50
            // characters with recommendations and 20 without.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(searchText) && searchText.length() > 50) {
                searchText = searchText.substring(0, 50);
            }
        } else {
            filters[1] = new InputFilter.LengthFilter(20);
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(searchText) && searchText.length() > 20) {
                searchText = searchText.substring(0, 20);
            }
        }
        productNameEdit.setFilters(filters);
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(searchText)) {
            // Triggers the name watcher, which trims the text into searchText and re-evaluates the
            // submit button; the cursor is then placed at the end.
            productNameEdit.setText(searchText);
            productNameEdit.setSelection(searchText.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the views must be injected before use, the adapter must exist before
        // initListeners attaches to it, and loading comes last so its callbacks find the listeners
        // in place.
        ViewUtils.inject(this);
        setTitleBack(-1, -1, 0);
        setCommonTitle("反馈登记");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recommendRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchRegisterAdapter(new ArrayList<>());
        recommendRecyclerView.setAdapter(adapter);
        initListeners();
        loadRecommendProducts();
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.search_register_layout;
    }

    @Override
    protected void handleMessageById(Message msg) {
        // Only delegates to the base handler; this screen handles no messages of its own.
        super.handleMessageById(msg);
    }
}
