package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zaltavan.bean.DiseaseVO;
import com.zaltavan.feature.guide.GuideActivity;
import com.zaltavan.feature.guide.RegionView;
import com.zaltavan.fragment.region.RegionFirstCateFragment;
import com.zaltavan.fragment.region.RegionSecondCateFragment;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.widget.BodyFigureView;
import com.zaltavan.widget.WaveEffectLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部位找药: the body figure (front or back, man or woman). A tap on a part of the figure selects
 * its region and lists the diseases of that region; a disease opens the products found for it.
 * The figure's fragments register here and get the screen's touch events.
 */
public class BodyExamActivity extends MainActivity {

    /**
     * A fragment of the figure, told of every touch on the screen.
     */
    public interface FragmentListener {
        void onTouchEvent(MotionEvent event);
    }

    private final List<FragmentListener> fragmentListeners = new ArrayList<>();
    private BodyFigureView bodyFigure;
    private RegionSecondCateFragment diseaseFragment;
    private Button genderButton;
    private Button flipButton;

    public void registerFragment(FragmentListener listener) {
        if (!fragmentListeners.contains(listener)) {
            fragmentListeners.add(listener);
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.body_exam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle(getString(R.string.body_exam_title));
        setBackTitle(R.string.back);

        GuideActivity.regionView = (RegionView) findViewById(R.id.region_view);
        WaveEffectLayout bodyLayout = (WaveEffectLayout) findViewById(R.id.body_layout);
        bodyFigure = new BodyFigureView(this, bodyLayout, savedInstanceState);
        bodyLayout.setOnRegionSelectedListener(new WaveEffectLayout.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(int regionType) {
                diseaseFragment.loadDiseases(String.valueOf(regionType));
            }
        });

        genderButton = (Button) findViewById(R.id.body_gender_btn);
        genderButton.setOnClickListener(this);
        flipButton = (Button) findViewById(R.id.body_flip_btn);
        flipButton.setOnClickListener(this);

        if (savedInstanceState == null) {
            diseaseFragment = new RegionSecondCateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.region_disease_container, diseaseFragment).commitNow();
        } else {
            diseaseFragment = (RegionSecondCateFragment) getSupportFragmentManager().findFragmentById(R.id.region_disease_container);
        }
        diseaseFragment.setOnDiseaseSelectedListener(new RegionFirstCateFragment.OnCategorySelectedListener<DiseaseVO>() {
            @Override
            public void onCategorySelected(DiseaseVO disease, int layer) {
                Intent intent = IntentUtils.buildIntent(BodyExamActivity.this, R.string.host_product_list);
                intent.putExtra(ProductListActivity.EXTRA_KEYWORD, disease.name);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (FragmentListener listener : fragmentListeners) {
            listener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.body_gender_btn:
                bodyFigure.setMale(!BodyFigureView.male);
                genderButton.setText(BodyFigureView.male ? R.string.body_exam_female : R.string.body_exam_male);
                break;
            case R.id.body_flip_btn:
                // the back stack tells the turned side once the transaction has run
                bodyFigure.setFlipped(!BodyFigureView.flipped);
                getFragmentManager().executePendingTransactions();
                flipButton.setText(BodyFigureView.flipped ? R.string.body_exam_front : R.string.body_exam_back);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
