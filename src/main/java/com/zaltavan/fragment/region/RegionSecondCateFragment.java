/*
 * Lists the diseases for a selected body region and reports taps to a listener with layer 1.
 * loadDiseases builds request parameters from the given body ids and the static gender and flip
 * flags on BodyFigureView, then calls ShopApiClient.fetchRegionCategory. On success it replaces
 * the contents of the diseases list that the adapter shares and refreshes the adapter. The host
 * must be a MainActivity, captured in onCreate, because loading calls its dialog methods before
 * and after the request.
 */
package com.zaltavan.fragment.region;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lidroid.xutils.http.RequestParams;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.adapter.RegionSecondCateAdapter;
import com.zaltavan.api.vo.RegionCategoryVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.DiseaseVO;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.request.ApiParams;
import com.zaltavan.widget.BodyFigureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegionSecondCateFragment extends Fragment {
    /**
     * This same instance is given to the adapter in onCreate, so it is only cleared and refilled,
     * never reassigned.
     */
    private final ArrayList<DiseaseVO> diseases = new ArrayList<>();
    MainActivity activity;
    private RegionSecondCateAdapter adapter;
    private RegionFirstCateFragment.OnCategorySelectedListener<DiseaseVO> listener;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                DiseaseVO category = diseases.get(position);
                listener.onCategorySelected(category, 1);
            }
            adapter.setSelectedPosition(position);
        }
    };

    public RegionSecondCateFragment() {
        // The handler is created but never kept, so it receives no messages.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages whose what equals 4322 are handled: on a successful result with
                // code 0 the list is replaced, and dismissLoading runs in either case.
                if (msg.what == 4322) {
                    if (msg != null && msg.obj != null) {
                        ApiResult apiResult = (ApiResult) msg.obj;
                        if (apiResult != null && apiResult.success && apiResult.code == 0) {
                            ArrayList diseases = (ArrayList) apiResult.data;
                            RegionSecondCateFragment.this.diseases.clear();
                            RegionSecondCateFragment.this.diseases.addAll(diseases);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    activity.dismissLoading();
                }
            }
        };
    }

    /**
     * Requires onCreate to have run, because activity is set there and showProcessDialog is called
     * on it first.
     */
    public void loadDiseases(String bodyIds) {
        activity.showProcessDialog();

        RequestParams builder = new ApiParams();
        builder.addBodyParameter("bodyIds", "" + bodyIds);
        if (BodyFigureView.male) {
            builder.addBodyParameter("gender", "M");
        } else {
            builder.addBodyParameter("gender", "F");
        }
        if (BodyFigureView.flipped) {
            builder.addBodyParameter("frontBack", "2");
        } else {
            builder.addBodyParameter("frontBack", "1");
        }

        ShopApiClient shopApiClient = new ShopApiClient();
        // Example: bodyIds "12" with male set and flipped unset gives bodyIds "12", gender "M" and
        // frontBack "1". A null bodyIds is sent as the text "null" because of the string
        // concatenation.
        Map map = new HashMap<>();
        map.put("bodyIds", "" + bodyIds);
        if (BodyFigureView.male) {
            map.put("gender", "M");
        } else {
            map.put("gender", "F");
        }
        if (BodyFigureView.flipped) {
            map.put("frontBack", "2");
        } else {
            map.put("frontBack", "1");
        }

        shopApiClient.fetchRegionCategory(map, new ApiListener<RegionCategoryVo>() {
            @Override
            public void onSuccess(@NonNull RegionCategoryVo regionCatVo) {
                // dismissLoading runs before the result is checked, so the dialog closes even when
                // the response has no disease list; in that case the current list is left
                // unchanged.
                activity.dismissLoading();
                if (regionCatVo != null && regionCatVo.diseaseResponse != null && regionCatVo.diseaseResponse.diseases != null) {
                    ArrayList<DiseaseVO> diseases = (ArrayList<DiseaseVO>) regionCatVo.diseaseResponse.diseases;
                    if (RegionSecondCateFragment.this.diseases != null) {
                        RegionSecondCateFragment.this.diseases.clear();
                        RegionSecondCateFragment.this.diseases.addAll(diseases);
                    }
                    // The adapter is null until onCreate runs; the list is still updated, so the
                    // adapter created later shows it.
                    if (RegionSecondCateFragment.this.adapter != null)
                        RegionSecondCateFragment.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String erroMsg, @NonNull Throwable e) {
                // Errors only close the dialog, and the shown list stays as it was.
                activity.dismissLoading();
            }
        });
    }

    /**
     * Takes a raw listener, which is then called with DiseaseVO items and layer 1.
     */
    public void setOnDiseaseSelectedListener(RegionFirstCateFragment.OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RegionSecondCateAdapter(getActivity(), diseases);
        // Casts the host to MainActivity, so any other host throws here.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.category_secondlist, container, false);
        view.setAdapter(adapter);
        view.setOnItemClickListener(itemClickListener);
        return view;
    }
}
