/*
 * Shows a list of services inside a dialog. The dialog's content is R.layout.service_detail.
 * initViews reads the "serviceVOs" argument as an ArrayList of ServiceVO, logs each entry's
 * service_content, and sets a ServiceDetailAdapter on the list. It runs from onCreateDialog and
 * again from onActivityCreated, so the adapter is built and set twice.
 */
package com.zaltavan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zaltavan.R;
import com.zaltavan.adapter.ServiceDetailAdapter;
import com.zaltavan.bean.ServiceVO;
import com.zaltavan.library.log.Logger;

import java.util.ArrayList;

public class ServiceDetailFragment extends BaseDialogFragment {
    private ServiceDetailAdapter adapter;
    private Dialog dialog;

    private ListView detailList;


    private void initViews() {
        // Looks the list up in the dialog window's views, so dialog must have been created with
        // its content set first.
        detailList = (ListView)dialog.getWindow().getDecorView().findViewById(R.id.service_detail_listview);
        // The "serviceVOs" argument must be present, because the loop iterates the list straight
        // away.
        ArrayList<ServiceVO> data = (ArrayList<ServiceVO>) getArguments().getSerializable("serviceVOs");
        for (ServiceVO serviceVO : data) {
            Logger.verboseTagged("svc", "initViews: ="+serviceVO.service_content);
        }
        adapter=new ServiceDetailAdapter(getActivity(), data);
        detailList.setAdapter(adapter);
    }

    public ServiceDetailFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content is set before initViews so that the list view can be found.
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.service_detail);
        initViews();
        return dialog;
    }
}
