/*
 * Collects an order search keyword and opens the order search result screen with it. The
 * keyboard's search action and the type_keyword_cancel_btn button both call submitSearch. It
 * rejects an empty trimmed keyword with a toast; otherwise it starts the result screen with a
 * keyword extra and finishes this one. The back icon simply finishes the screen.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavan.util.IntentUtils;
import com.lib.yiwang.view.MyEditText;

public class SearchOrderActivity extends MainActivity {
    private MyEditText keywordEdit;
    private Button cancelButton;

    /**
     * 提交搜索内容
     */
    private void submitSearch() {
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToastMessage("商品名称不能为空");
        } else {
            // The target comes from the host_search_order_result string resource, and finishing
            // afterwards removes this screen from the back stack.
            Intent intent = IntentUtils.buildIntent(this, R.string.host_search_order_result);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
            finish();
        }
    }

    /**
     * init control
     */
    private void initViews() {
        keywordEdit = (MyEditText) findViewById(R.id.type_keyword_search_edittext);
        keywordEdit.setHint("请输入商品名称搜索订单");
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(SearchOrderActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //执行搜索
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        cancelButton = (Button) findViewById(R.id.type_keyword_cancel_btn);
        cancelButton.setOnClickListener(this);

        findViewById(R.id.title_back_icon).setOnClickListener(this);

        //获取焦点
        keywordEdit.requestFocus();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button runs the same submitSearch as the keyboard search action.
            case R.id.type_keyword_cancel_btn:
                submitSearch();
                break;
            case R.id.title_back_icon:
                SearchOrderActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        //设置title
        setTitleBackView(-1, "", 0);
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.search_order_layout;
    }
}
