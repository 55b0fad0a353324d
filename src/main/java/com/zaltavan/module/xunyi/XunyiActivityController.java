/*
 * Base activity for a four-tab section: it inflates a tab bar and a search bar, routes tab clicks
 * to their activities, and opens a result screen for search text. currentXunyiIndex is static, so
 * the value last set is shared by every instance, and a click on the tab matching it does nothing.
 * onCreate inflates both bars with a null parent and adds them to no window, so they show only
 * once placed in a layout. Health-search results are posted through handler to getMessageSuccess.
 */
package com.zaltavan.module.xunyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.healthsearch.HealthSearchActivity;
import com.zaltavan.module.xunyi.healthsearch.IHealthSearchListener;
import com.zaltavan.module.xunyi.healthsearch.MsgHealthSearch;
import com.zaltavan.module.xunyi.healthsearch.SearchResultActivity;
import com.zaltavan.module.xunyi.hotanswer.HotAnswerActivity;
import com.zaltavan.module.xunyi.problem.CatogeryProblemActivity;

/**
 * 讯医首页的4个物理按钮的事件监听处理的父类
 *
 */
public class XunyiActivityController extends ActivityController implements OnClickListener, IHealthSearchListener {

    /**
     * 讯医顶部索引变量 +++begin+++
     */
    public static int currentXunyiIndex = 1;// 讯医顶部tab索引
    /**
     * Tab ids compared with currentXunyiIndex in onClick; each value from 1 to 4 pairs with one
     * button.
     */
    public static final int INDEX_ASKDOCTOR = 1;
    public static final int INDEX_HOTANSWER = 2;
    public static final int INDEX_PROBLEM = 3;
    public static final int INDEX_HEALTHSEARCH = 4;
    /**
     * 讯医顶部索引变量 +++end+++
     */
    protected View xunyi_title = null, xunyi_health_search_title = null;
    /**
     * Filled only in onCreate, and only while xunyi_title is still null.
     */
    protected Button btn_askDoctor, btn_hotAnswer, btn_problem, btn_healthSearch;
    protected ImageView img_askDoctor, img_hotAnswer, img_problem, img_healthSearch;
    protected EditText et;// 医药搜索输入框
    protected ImageButton search;// 医药搜索按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a window without a title bar; Android requires this before any content view is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflate = LayoutInflater.from(this);
        // 首页物理按钮区域
        if (xunyi_title == null) {
            // With a null parent the inflated view is detached, and the layout params of its XML
            // root are dropped.
            xunyi_title = mInflate.inflate(R.layout.xunyi_title, null);
            btn_askDoctor = (Button) xunyi_title.findViewById(R.id.xunyiAskdoctorBtn);
            // 问药事件监听
            btn_askDoctor.setOnClickListener(this);
            btn_hotAnswer = (Button) xunyi_title.findViewById(R.id.xunyiHotanswerBtn);
            // 热点解答事件监听
            btn_hotAnswer.setOnClickListener(this);
            btn_problem = (Button) xunyi_title.findViewById(R.id.xunyiProblemBtm);
            // 问题列表监听
            btn_problem.setOnClickListener(this);
            btn_healthSearch = (Button) xunyi_title.findViewById(R.id.xunyiSearchBtn);
            btn_healthSearch.setOnClickListener(this);

            // The tab images are only looked up and stored here, as protected fields open to
            // subclasses.
            img_askDoctor = (ImageView) xunyi_title.findViewById(R.id.xunyiAskdoctorImg);
            img_hotAnswer = (ImageView) xunyi_title.findViewById(R.id.xunyiHotanswerImg);
            img_problem = (ImageView) xunyi_title.findViewById(R.id.xunyiProblemImg);
            img_healthSearch = (ImageView) xunyi_title.findViewById(R.id.xunyiSearchImg);
        }

        // 医药搜索区域
        if (xunyi_health_search_title == null) {
            // Has its own null check, so a search bar already assigned before this runs is kept
            // and not rewired.
            xunyi_health_search_title = mInflate.inflate(R.layout.xunyi_health_search_title, null);
            search = (ImageButton) xunyi_health_search_title.findViewById(R.id.searchBtn);
            et = (EditText) xunyi_health_search_title.findViewById(R.id.searchKeyEdit);
            // 搜索事件监听
            search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 如果输入框内容不为空，进行下一步操作
                    if (!et.getText().toString().equals("")) {
                        // Input is compared exactly with the empty string, so whitespace-only text
                        // still opens SearchResultActivity; the raw text goes in the content
                        // extra.
                        Intent i = new Intent(XunyiActivityController.this, SearchResultActivity.class);
                        i.putExtra("content", et.getText().toString());
                        startActivity(i);
                    } else {
                        showConfirm1("请输入要搜索的内容。", null);
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {

        // 跳转前隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the clicked view's window token before any tab switch, even
        // when the active tab is clicked.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Each case starts its activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this one. For
        // example, with currentXunyiIndex 2, tapping the hot-answer button does nothing, while the
        // ask-doctor button opens AskDoctorActivity and closes this screen.
        switch (v.getId()) {
            case R.id.xunyiAskdoctorBtn:
                if (currentXunyiIndex != INDEX_ASKDOCTOR) {
                    Intent toMedicineMainActivity = new Intent(this, AskDoctorActivity.class);
                    toMedicineMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toMedicineMainActivity);
                    // Removing this screen after the switch keeps tab changes from stacking
                    // activities on the back stack.
                    finish();
                }
                break;
            case R.id.xunyiHotanswerBtn:
                if (currentXunyiIndex != INDEX_HOTANSWER) {
                    Intent toMedicineMainActivity = new Intent(this, HotAnswerActivity.class);
                    toMedicineMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toMedicineMainActivity);
                    finish();
                }
                break;
            case R.id.xunyiProblemBtm:
                if (currentXunyiIndex != INDEX_PROBLEM) {
                    Intent toMedicineMainActivity = new Intent(this, CatogeryProblemActivity.class);
                    toMedicineMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toMedicineMainActivity);
                    finish();
                }
                break;
            // 健康搜索点击事件
            case R.id.xunyiSearchBtn:
                if (currentXunyiIndex != INDEX_HEALTHSEARCH) {
                    Intent toMedicineMainActivity = new Intent(this, HealthSearchActivity.class);
                    toMedicineMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toMedicineMainActivity);
                    finish();
                }
                break;
        }
    }

    /**
     * 获取数据成功的处理方法
     * @param msgHealthSearch
     */
    protected void getMessageSuccess(MsgHealthSearch msgHealthSearch) {

    }

    /**
     * Closes the progress dialog, then posts getMessageSuccess to handler so the work runs on that
     * handler's thread. getMessageSuccess is empty here, so results have no effect unless a
     * subclass overrides it.
     */
    @Override
    public void onHealthSearchSuccess(final MsgHealthSearch msg) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                getMessageSuccess(msg);
            }
        });
    }
}
