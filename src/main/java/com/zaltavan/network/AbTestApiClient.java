/*
 * Forwards its five arguments unchanged to AbTestApi.getGrayExperimentCode and returns that RxJava
 * Observable, so the caller subscribes and picks threading.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.AbTestVO;

public class AbTestApiClient {

    /**
     * Created per client instance, so each AbTestApiClient holds its own api object from
     * Venus.create.
     */
    private AbTestApi api = Venus.create(AbTestApi.class);

    public io.reactivex.rxjava3.core.Observable<AbTestVO> fetchAbTest(String platName,
                                            String groupCode,
                                            String groupName,
                                            int businessType,
                                            String logId) {

        return api.getGrayExperimentCode(platName,groupCode,groupName,businessType,logId);
    }

}
