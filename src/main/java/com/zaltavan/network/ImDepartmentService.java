/*
 * Creates an ImDepartmentApi proxy through Venus for each instance and passes queryGroupId's
 * parameter map and listener unchanged to that endpoint's enqueue.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.IMDepartmentVO;

import java.util.Map;

public class ImDepartmentService {

    private ImDepartmentApi api = Venus.create(ImDepartmentApi.class);

    public void queryGroupId(Map<String, Object> params, @NonNull ApiListener<IMDepartmentVO> callback) {
        api.queryGroupId(params).enqueue(callback);
    }

}
